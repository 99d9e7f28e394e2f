/*
 * Shows each FeelingTypeSelectable as a data-bound row and gives every row the same list. A tap
 * runs the callback, then clears every item in that list and selects the tapped one, so a tap
 * always leaves exactly one item selected; rows redraw through the LiveData their binding
 * observes.
 */
package br.com.velrerix.presentation.feeling.pages.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.ItemFeelingBinding

class FeelingAdapter(
    private val list: List<FeelingTypeSelectable>,
    private val onItemClicked: () -> Unit
) : RecyclerView.Adapter<FeelingAdapter.FeelingViewHolder>() {

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: FeelingViewHolder, position: Int) {
        holder.bind(list, list[position], onItemClicked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeelingViewHolder {
        return FeelingViewHolder.create(parent)
    }

    class FeelingViewHolder(
        private val binding: ItemFeelingBinding,
        private val lifecycleOwner: LifecycleOwner
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            list: List<FeelingTypeSelectable>,
            item: FeelingTypeSelectable,
            onItemClicked: () -> Unit
        ) {
            binding.setItem(item)
            // The lifecycle owner lets the binding observe the item's selected LiveData, so a row
            // repaints when a tap on another row deselects it.
            binding.setLifecycleOwner(lifecycleOwner)

            binding.root.setOnClickListener {
                // Runs before the selection changes, so the callback still sees the previous
                // selection.
                onItemClicked.invoke()

                list.forEach(FeelingTypeSelectable::deselect)
                item.select()
            }
        }

        companion object FeelingViewHolderFactory {
            fun create(parent: ViewGroup): FeelingViewHolder {
                val binding = ItemFeelingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                // Requires the parent's context to be a LifecycleOwner; any other context fails
                // this cast.
                return FeelingViewHolder(binding, parent.context as LifecycleOwner)
            }
        }
    }
}
