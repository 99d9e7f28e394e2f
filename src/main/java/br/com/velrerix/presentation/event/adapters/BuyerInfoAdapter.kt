/*
 * Lists buyer records in a RecyclerView, each row bound to its BuyerInfoModel through data
 * binding; the owner hands over the whole list with setItems, and every row is redrawn.
 */
package br.com.velrerix.presentation.event.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.EventBuyerInfoItemBinding
import br.com.velrerix.presentation.event.model.BuyerInfoModel

/** Who bought a ticket: name, e-mail and phone of each buyer in the ticket's buyer information. */
class BuyerInfoAdapter : RecyclerView.Adapter<BuyerInfoAdapter.ViewHolder>() {
    private var items: List<BuyerInfoModel> = emptyList()

    /**
     * The given list is kept by reference, not diffed. notifyDataSetChanged makes every visible
     * row bind again, even when the new list equals the old one.
     */
    fun setItems(list: List<BuyerInfoModel>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(EventBuyerInfoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // executePendingBindings applies the model at once, so a recycled row does not briefly
        // show the previous buyer before the binding runs later.
        holder.binding.model = items[position]
        holder.binding.executePendingBindings()
    }

    class ViewHolder(val binding: EventBuyerInfoItemBinding) : RecyclerView.ViewHolder(binding.root)
}
