/*
 * Shows the event's programme days as rows, filling the day and its session summary from
 * EventTimeScheduleDayModel; the "see more" button passes that day model back through the
 * constructor callback, and setItems replaces the list and redraws all rows.
 */
package br.com.velrerix.presentation.event.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.EventTimeScheduleItemBinding
import br.com.velrerix.presentation.event.model.EventTimeScheduleDayModel

/** The event's programme, one row per day; "see more" hands the day to [onSeeMoreInfoClick]. */
class EventTimeScheduleAdapter(
    private val onSeeMoreInfoClick: (EventTimeScheduleDayModel) -> Unit,
) : RecyclerView.Adapter<EventTimeScheduleAdapter.ViewHolder>() {
    private var items: List<EventTimeScheduleDayModel> = emptyList()

    /**
     * The list is kept by reference and every row rebinds; no diffing is done.
     */
    fun setItems(list: List<EventTimeScheduleDayModel>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(EventTimeScheduleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.eventTimeScheduleDay.text = item.day
        holder.binding.eventTimeScheduleSessions.text = item.summary
        // The listener captures the item of this bind. Setting it again on each bind keeps a
        // recycled row from reporting the day it showed before.
        holder.binding.eventTimeScheduleSeeMore.setOnClickListener { onSeeMoreInfoClick(item) }
    }

    class ViewHolder(val binding: EventTimeScheduleItemBinding) : RecyclerView.ViewHolder(binding.root)
}
