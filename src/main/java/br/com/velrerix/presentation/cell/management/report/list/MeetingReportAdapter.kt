/*
 * Keeps a growing local list of meetings behind a paged RecyclerView. `addPage` appends each page
 * after dropping the footer, `clear` empties the list, and `updateItem`/`removeItem` patch one row
 * by position with the matching notify call. Each row's status text and buttons follow
 * `isCancelled` and `reported`. The three callbacks get the meeting and the holder's current
 * position, which the caller can hand back to `updateItem` or `removeItem`.
 */
package br.com.velrerix.presentation.cell.management.report.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.MeetingReportItemBinding
import br.com.velrerix.presentation.base.adapters.PagedAdapter
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.base.extensions.visible
import paging.PagedList

/**
 * A cell's meetings: a reported one opens its report, a pending one can be reported or cancelled, a
 * cancelled one only says so.
 */
class MeetingReportAdapter(
    private val onReport: (ReportCellMeetingUI, Int) -> Unit,
    private val onCancel: (ReportCellMeetingUI, Int) -> Unit,
    private val onRegister: (ReportCellMeetingUI, Int) -> Unit,
    onRetry: () -> Unit,
) : PagedAdapter<MeetingReportAdapter.MeetingViewHolder>(onRetry) {
    /**
     * The only copy of the rows; `getDataItemCount` and every bind index into it.
     */
    private val meetings = mutableListOf<ReportCellMeetingUI>()

    class MeetingViewHolder(val binding: MeetingReportItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getDataItemCount() = meetings.size

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int) =
        MeetingViewHolder(MeetingReportItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindDataViewHolder(holder: MeetingViewHolder, position: Int) = with(holder.binding) {
        val meeting = meetings[position]
        val context = root.context
        txtMeetingTitle.text = meeting.description
        txtMeetingSubtitle.text = meeting.title
        // `status` is a color resource id (`R.color.secondary` by default), so it must name a real
        // color.
        txtMeetingStatus.setTextColor(ContextCompat.getColor(context, meeting.status))
        txtMeetingStatus.setText(
            when {
                meeting.isCancelled -> R.string.report_cell_meeting_status_cancelled
                meeting.reported -> R.string.report_cell_meeting_status_filled
                else -> R.string.report_cell_meeting_status_pending
            },
        )
        // Both branches set visibility because holders are recycled; only pending meetings show
        // the buttons.
        if (meeting.isCancelled || meeting.reported) {
            btnMeetingRegister.gone()
            btnMeetingCancel.gone()
        } else {
            btnMeetingRegister.visible()
            btnMeetingCancel.visible()
        }
        // The position is read at click time, so rows shifted by `removeItem` report where they
        // sit now. A `NO_POSITION` (-1) falls outside `indices` and is ignored by `updateItem` and
        // `removeItem`.
        btnMeetingRegister.setOnClickListener { onRegister(meeting, holder.bindingAdapterPosition) }
        btnMeetingCancel.setOnClickListener { onCancel(meeting, holder.bindingAdapterPosition) }
        // Taps on pending or cancelled rows do nothing.
        root.setOnClickListener { if (meeting.reported) onReport(meeting, holder.bindingAdapterPosition) }
    }

    fun addPage(page: PagedList<ReportCellMeetingUI>) {
        removeFooter()
        // For example, 20 rows plus a page of 10 inserts positions 20 to 29.
        val start = meetings.size
        meetings.addAll(page.items)
        notifyItemRangeInserted(start, page.items.size)
    }

    fun clear() {
        removeFooter()
        meetings.clear()
        // A full refresh, since every row is dropped at once.
        notifyDataSetChanged()
    }

    fun updateItem(meeting: ReportCellMeetingUI, position: Int) {
        if (position in meetings.indices) {
            meetings[position] = meeting
            notifyItemChanged(position)
        }
    }

    fun removeItem(position: Int) {
        if (position in meetings.indices) {
            meetings.removeAt(position)
            notifyItemRemoved(position)
        }
    }
}
