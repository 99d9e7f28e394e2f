/*
 * Shows DallatixCategoryFilterItem rows in a RecyclerView, each inflated from
 * FilterSelectableItemBinding. setItems replaces the whole list and redraws every row. Binding
 * hands each row its item and the shared LifecycleOwner. A click flips only that item's selected
 * state, so several categories can be selected at once.
 */
package br.com.velrerix.presentation.dallatix.pages.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.FilterSelectableItemBinding

class DallatixCategoryAdapter(private val lifecycleOwner: LifecycleOwner) :
    RecyclerView.Adapter<DallatixCategoryAdapter.ViewHolder>() {

    private var items: List<DallatixCategoryFilterItem> = emptyList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(lifecycleOwner, items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder.create(parent)

    fun setItems(data: List<DallatixCategoryFilterItem>) {
        this.items = data
        // The list reference is swapped without copying or diffing, so every visible row binds
        // again.
        notifyDataSetChanged()
    }

    class ViewHolder(private val binding: FilterSelectableItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): ViewHolder {
                val binding: FilterSelectableItemBinding =
                    FilterSelectableItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )

                return ViewHolder(binding)
            }

            private fun onItemClick(
                item: DallatixCategoryFilterItem,
                view: View,
            ) {
                item.toggle()
            }
        }

        fun bind(lifecycleOwner: LifecycleOwner, item: DallatixCategoryFilterItem) {
            binding.setItem(item)
            // Data binding observes LiveData in the layout only when a lifecycle owner is set, so
            // without this a row would not refresh when toggle changes the item.
            binding.lifecycleOwner = lifecycleOwner
            // The listener is replaced on every bind, so a recycled holder acts on the item it now
            // shows.
            binding.root.setOnClickListener { view ->
                onItemClick(
                    item,
                    view
                )
            }
        }
    }
}
