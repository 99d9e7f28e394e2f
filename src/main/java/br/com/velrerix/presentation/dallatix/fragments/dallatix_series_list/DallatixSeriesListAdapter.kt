/*
 * Holds a growing list of preach series rows, plus an optional loading footer appended after them.
 * submitList replaces the rows when a page starts at offset 0 and appends them otherwise; it also
 * hides the footer. showLoading and hideLoading toggle the footer, and updatePercent replaces a
 * single row in place. Rows are sized to a fixed width when the list is horizontal.
 */
package br.com.velrerix.presentation.dallatix.fragments.dallatix_series_list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dallatix.player.DallatixSeries
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.DallatixSeriesItemBinding
import br.com.velrerix.presentation.dallatix.fragments.dallatix_list.DallatixListItemHelper
import paging.PagedList

/** The rows of a series list; a page after the first is added below the rows shown. */
class DallatixSeriesListAdapter(
    private val listener: Regression,
    private val isVertical: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every page loaded so far, in order; positions in this list are the adapter positions of the
     * rows.
     */
    private val items = mutableListOf<DallatixSeries>()
    /**
     * When true, one footer row follows the items.
     */
    private var loading = false

    fun submitList(page: PagedList<DallatixSeries>) {
        // Offset 0 means a fresh first page. For example, 20 items at offset 0 replace the rows,
        // and 20 more at offset 20 make 40.
        if (page.pageInfo.offset == 0L) items.clear()
        items.addAll(page.items)
        // A delivered page ends any loading state, so the footer disappears with the new rows.
        loading = false
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        hideLoading()
    }

    fun showLoading() {
        loading = true
        notifyDataSetChanged()
    }

    fun hideLoading() {
        loading = false
        notifyDataSetChanged()
    }

    fun updatePercent(series: DallatixSeries, position: Int) {
        // Positions outside the current items, for example after a clear, are ignored.
        if (position in items.indices) {
            items[position] = series
            notifyItemChanged(position)
        }
    }

    /**
     * For example, 40 items while loading give 41 rows, and position 40 is the footer.
     */
    override fun getItemCount() = items.size + if (loading) 1 else 0

    /**
     * Type 0 is a series row and type 1 is the footer; onCreateViewHolder relies on these two
     * values.
     */
    override fun getItemViewType(position: Int) = if (position < items.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            val binding = DallatixSeriesItemBinding.inflate(inflater, parent, false)
            // In a horizontal list each row gets the fixed dallatix_series_item_width instead of
            // its layout's width.
            if (!isVertical) binding.root.layoutParams.width = parent.resources.getDimensionPixelSize(R.dimen.dallatix_series_item_width)
            ItemHolder(binding)
        } else {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.paged_footer_item, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer has nothing to bind.
        if (holder !is ItemHolder) return
        val series = items[position]
        with(holder.binding) {
            dallatixSeriesItemTitle.text = series.title
            dallatixSeriesItemAuthor.text = series.author
            // A null percent counts as 0, and with keepVisible false the progress bar is then
            // hidden.
            DallatixListItemHelper.setupProgress(dallatixListItemFinishedBar, dallatixListItemTotalBar, series.percent?.toFloat() ?: 0f, false)
            // The listener gets the position captured at bind time and the holder's adapter
            // position at the moment of the click.
            root.setOnClickListener { listener.onDallatixSeriesClick(series, position, holder.bindingAdapterPosition) }
        }
    }

    class ItemHolder(val binding: DallatixSeriesItemBinding) : RecyclerView.ViewHolder(binding.root)
}
