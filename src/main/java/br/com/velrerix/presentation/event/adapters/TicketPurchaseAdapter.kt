/*
 * Shows each ticket type with its price and a chosen quantity, plus add and remove buttons. The
 * count lives in the item model's addedQuantity, not in the row, so a rebind shows the same
 * number; each button changes the model, rewrites the row's quantity text and then notifies the
 * owner through onQuantityChanged.
 */
package br.com.velrerix.presentation.event.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.EventTicketPurchaseItemBinding
import br.com.velrerix.presentation.event.model.EventTicketTypeQuantityModel

/** The event's ticket types with their price and the quantity picked; a change calls [onQuantityChanged]. */
class TicketPurchaseAdapter(
    private val onQuantityChanged: () -> Unit,
) : RecyclerView.Adapter<TicketPurchaseAdapter.ViewHolder>() {
    private var items: List<EventTicketTypeQuantityModel> = emptyList()

    fun setItems(list: List<EventTicketTypeQuantityModel>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(EventTicketPurchaseItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            eventTicketPurchaseItemName.text = item.ticketType.name
            // The price is shown through its plain toString with no currency formatting; a null
            // price shows empty text.
            eventTicketPurchaseItemPrice.text = item.ticketType.price?.toString().orEmpty()
            // An unset addedQuantity is shown as 0.
            eventTicketPurchaseItemQuantity.text = (item.addedQuantity.value ?: 0).toString()
            eventTicketPurchaseItemAdd.setOnClickListener {
                item.add()
                // The row does not observe addedQuantity, so the text is rewritten by hand;
                // without this line the new count would appear only on the next bind.
                eventTicketPurchaseItemQuantity.text = (item.addedQuantity.value ?: 0).toString()
                // Called after the model and the text are updated, so the owner reads the new
                // quantity.
                onQuantityChanged()
            }
            eventTicketPurchaseItemRemove.setOnClickListener {
                item.remove()
                eventTicketPurchaseItemQuantity.text = (item.addedQuantity.value ?: 0).toString()
                onQuantityChanged()
            }
        }
    }

    class ViewHolder(val binding: EventTicketPurchaseItemBinding) : RecyclerView.ViewHolder(binding.root)
}
