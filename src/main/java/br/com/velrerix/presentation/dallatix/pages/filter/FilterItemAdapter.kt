/*
 * Shows generic FilterItem rows with no limit on how many can be selected, since each click flips
 * only the clicked item's flag. setItems swaps the list and redraws all rows. Each bind gives the
 * row binding its item and the lifecycle owner, so the layout follows the flag as it changes.
 */
package br.com.velrerix.presentation.dallatix.pages.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.FilterSelectableItemBinding

class FilterItemAdapter(private val lifecycleOwner: LifecycleOwner) : RecyclerView.Adapter<FilterItemAdapter.ViewHolder>() {

    private var items: List<FilterItem> = emptyList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(lifecycleOwner, items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder.create(parent)

    fun setItems(data: List<FilterItem>) {
        this.items = data
        // Every row is redrawn, because the new list is not compared with the old one.
        notifyDataSetChanged()
    }

    class ViewHolder(private val binding: FilterSelectableItemBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): ViewHolder {
                val binding: FilterSelectableItemBinding =
                    FilterSelectableItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

                return ViewHolder(binding)
            }

            private fun onItemClick(
                item: FilterItem,
                view: View,
            ) {
                item.toggle()
            }
        }

        fun bind(lifecycleOwner: LifecycleOwner, item: FilterItem) {
            binding.setItem(item)
            binding.lifecycleOwner = lifecycleOwner
            // Reset on each bind so a recycled holder toggles the item it now shows.
            binding.root.setOnClickListener { view -> onItemClick(item, view) }
        }
    }
}
