/*
 * Shows a paged list of series entries in a RecyclerView, binding each row's
 * PreachSeriesItemBinding to a DallatixSeriesHighlightedModel built from the entry, its position
 * and the listener given to the constructor. setItems takes each PagedList and decides how to
 * apply it. An empty page clears the rows, a page with a nonzero offset is appended, and a page at
 * offset zero replaces the current rows. updateItem swaps a single row in place.
 */
package br.com.velrerix.presentation.dallatix.fragments.dallatix_series_highlighted_list

import adapter.BaseAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.domain.model.dallatix.Dallatix
import br.com.velrerix.presentation.dallatix.fragments.dallatix_list.DallatixListItemHelper
import bindable.BindableItem
import br.com.velrerix.databinding.PreachSeriesItemBinding
import paging.PageInfo
import paging.PagedList

class DallatixSeriesHighlightedListAdapter(
    private val dallatixSeriesListModelListener: DallatixSeriesListModelListener,
) : BaseAdapter(),
    BindableItem<PagedList<Dallatix>> {
    private val items: MutableList<Dallatix> = mutableListOf()

    private var paginationState: PageInfo? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        (holder as ViewHolder).bind(items[position], position, dallatixSeriesListModelListener)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder = ViewHolder.ViewHolderFactory.create(parent)

    override fun setItems(data: PagedList<Dallatix>) {
        // Runs before any branch, so it is called for every page, including empty ones.
        onDataLoaded()

        paginationState = data.pageInfo

        if (data.items.isEmpty()) {
            items.clear()
            notifyDataSetChanged()
        } else if (paginationState != null && data.pageInfo.offset != 0L) {
            val oldSize = items.size
            items.addAll(data.items)
            notifyItemRangeInserted(oldSize, data.items.size)
        } else {
            items.clear()
            items.addAll(data.items)
            notifyDataSetChanged()
        }
    }

    /**
     * position must be within the current rows, or the list assignment throws
     * IndexOutOfBoundsException.
     */
    fun updateItem(
        item: Dallatix,
        position: Int,
    ) {
        items[position] = item
        notifyItemChanged(position)
    }

    class ViewHolder(
        val binding: PreachSeriesItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: Dallatix,
            position: Int,
            listener: DallatixSeriesListModelListener,
        ) {
            // The row's context must be a LifecycleOwner, or this cast throws ClassCastException.
            binding.setLifecycleOwner(itemView.context as LifecycleOwner)

            val model = DallatixSeriesHighlightedModel(item, position, listener)
            with(binding) {
                setModel(null)
                setModel(model)
                // The progress bars are set directly from model.percent, which is 0 when the
                // entity has no percent.
                DallatixListItemHelper.setupProgress(dallatixListItemFinishedBar, dallatixListItemTotalBar, model.percent, false)

                executePendingBindings()
            }
        }

        companion object ViewHolderFactory {
            fun create(parent: ViewGroup): ViewHolder {
                val binding = PreachSeriesItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ViewHolder(binding)
            }
        }
    }
}
