/*
 * Feeds a paged RecyclerView with material cards held in the public materialCells list, and plugs
 * row creation, binding and the item count into the PagedAdapter overrides. setMaterialCells
 * replaces the whole list and appendMaterialCells adds a page after it. Both call removeFooter
 * first and then notify the adapter. Each bound row dims inactive items, shows the attachment
 * group only when an attachment exists, and passes the tapped item to onMaterialDetailClick.
 */
package br.com.velrerix.presentation.cell.management.material.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.MaterialCellItemBinding
import br.com.velrerix.presentation.base.adapters.PagedAdapter
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.base.extensions.visible

class MaterialCellAdapter(
    val onMaterialDetailClick: (MaterialCellUI) -> Unit,
    onRetryClickListener: () -> Unit,
) :
    PagedAdapter<MaterialCellAdapter.MaterialCellViewHolder>(
        onRetryClickListener
    ) {
    override fun getDataItemCount(): Int {
        return materialCells.size
    }

    class MaterialCellViewHolder(val binding: MaterialCellItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): MaterialCellViewHolder {
                val binding = MaterialCellItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MaterialCellViewHolder(binding)
            }

            private fun onItemClick(onMaterialDetailClick: (MaterialCellUI) -> Unit, materialCellUI: MaterialCellUI, it: View) {
                onMaterialDetailClick(materialCellUI)
            }
        }

        /**
         * Sets every view state in both branches because holders are recycled. A row reused from
         * an item with an attachment would otherwise keep the attachment group visible. The click
         * listener is also replaced on each bind, so it captures the current item.
         */
        fun bind(materialCellUI: MaterialCellUI, onMaterialDetailClick: (MaterialCellUI) -> Unit) {
            binding.containerMaterial.apply {
                // Inactive items are drawn at 70% opacity and active ones fully opaque.
                alpha = if (materialCellUI.isActive) 1f else 0.7f
            }

            binding.txtMaterialTitle.text = materialCellUI.title
            binding.txtMaterialDescription.text = materialCellUI.description

            if (materialCellUI.attachment != null) {
                binding.grpMaterialAttachment.visible()
            } else {
                binding.grpMaterialAttachment.gone()
            }

            binding.root.setOnClickListener { onItemClick(onMaterialDetailClick, materialCellUI, it) }

            // Flushes pending data binding changes at once rather than waiting for the next frame.
            binding.executePendingBindings()
        }
    }

    /**
     * Backs getDataItemCount and bindDataViewHolder, and adapter positions index straight into it.
     */
    val materialCells = mutableListOf<MaterialCellUI>()

    override fun bindDataViewHolder(holder: MaterialCellViewHolder, position: Int) =
        holder.bind(materialCells[position], onMaterialDetailClick)

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int) = MaterialCellViewHolder.create(parent)

    /**
     * Everything is replaced, so a full notifyDataSetChanged is used rather than range updates.
     */
    fun setMaterialCells(materialCells: List<MaterialCellUI>) {
        removeFooter()
        this.materialCells.clear()
        this.materialCells.addAll(materialCells)
        notifyDataSetChanged()
    }

    /**
     * Inside this method, materialCells is the parameter and this.materialCells is the backing
     * list. The insert starts at the old size: with 10 rows and a page of 5, positions 10 to 14
     * are announced, and the existing rows stay bound.
     */
    fun appendMaterialCells(materialCells: List<MaterialCellUI>) {
        removeFooter()
        val lastPosition = this.materialCells.size
        this.materialCells.addAll(materialCells)
        notifyItemRangeInserted(lastPosition, materialCells.size)
    }
}
