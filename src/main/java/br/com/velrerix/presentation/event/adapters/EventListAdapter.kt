/*
 * Shows OrderEntity events as list rows, writing title, date and place straight into the row's
 * views and handing a tapped event to the callback its screen passed in; setItems swaps the whole
 * list and redraws every row.
 */
package br.com.velrerix.presentation.event.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.EventListItemBinding
import entity.OrderEntity

/**
 * The rows of an event list (upcoming events, all events, agenda): title, date and place. A tap
 * gives the event to [onEventClick].
 */
class EventListAdapter(private val onEventClick: (OrderEntity) -> Unit) : RecyclerView.Adapter<EventListAdapter.ViewHolder>() {
    private var items: List<OrderEntity> = emptyList()

    fun setItems(list: List<OrderEntity>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(EventListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val event = items[position]
        with(holder.binding) {
            eventItemTitle.text = event.title
            // The date is formatted with the row's context. A null date or location leaves that
            // view with null text, so it shows empty.
            eventItemDate.text = event.date?.formatted(root.context)
            eventItemLocation.text = event.location?.name
            // A new listener is set on every bind and replaces the recycled row's old one, so a
            // tap always gives the event now bound to that row.
            root.setOnClickListener { onEventClick(event) }
        }
    }

    class ViewHolder(val binding: EventListItemBinding) : RecyclerView.ViewHolder(binding.root)
}
