/*
 * Feeds a RecyclerView with Search entries. setItems replaces the whole list. onCreateViewHolder
 * inflates one row binding per holder. onBindViewHolder hands the entry at each position, plus the
 * one shared listener, to that holder. Each bound row wraps its entry in a SearchItem for data
 * binding and reports a tap anywhere on the row to the listener.
 */
package br.com.velrerix.presentation.search

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.BaseAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import bindable.BindableItem
import br.com.velrerix.databinding.ItemSearchBinding
import br.com.velrerix.domain.model.search.Search

class SearchAdapter constructor(
    private val searchItemListener: SearchItemListener
) : BaseAdapter(), BindableItem<List<Search>> {
    private var items = mutableListOf<Search>()

    override fun getItemCount(): Int = items.size

    override fun setItems(data: List<Search>) {
        clearItems()
        items.clear()
        items.addAll(data)
        // Redraws every row, since the list is swapped wholesale with no per-item diff.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ItemViewHolder is created here, so any other holder type is left unbound.
        when (holder) {
            is ItemViewHolder -> holder.bind(items[position], searchItemListener)
        }
    }

    class ItemViewHolder(private val binding: ItemSearchBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Search, searchItemListener: SearchItemListener) {
            // The row's context must be a LifecycleOwner, or this cast throws.
            binding.lifecycleOwner = itemView.context as LifecycleOwner
            binding.item = SearchItem(item)
            binding.root.setOnClickListener { searchItemListener.onItemClick(item) }
        }

        companion object {
            fun create(parent: ViewGroup): ItemViewHolder {
                val binding = ItemSearchBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ItemViewHolder(binding)
            }
        }
    }
}
