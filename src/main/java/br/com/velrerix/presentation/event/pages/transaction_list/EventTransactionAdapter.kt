/*
 * Lists the user's purchases with an optional trailing loading row. setItems wraps each
 * transaction in a row model that sends its actions to the listener and clears the loading row.
 * showLoading adds that row after the last item. The paging code counts items through
 * getTotalItemCount, which leaves the loading row out, while RecyclerView sees it through
 * getItemCount.
 */
package br.com.velrerix.presentation.event.pages.transaction_list

import adapter.BaseAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.EventTransactionItemBinding
import br.com.velrerix.presentation.event.model.EventTransactionListModel
import br.com.velrerix.presentation.event.pages.calendar.EndlessAdapter
import evententity.TransactionEntity

/**
 * The rows of the user's purchases: event, date, place, price, payment and the row's actions
 * (tickets, copy the billet or PIX code, cancel), which go to [listener]. [showLoading] adds a
 * loading row until the next page is set.
 */
class EventTransactionAdapter(
    private val context: Context,
    private val listener: TransactionActionListener,
) : BaseAdapter(), EndlessAdapter {
    private var items: List<EventTransactionListModel> = emptyList()
    private var loading = false

    /**
     * Replaces the whole list with the pages loaded so far and drops the loading row, redrawing
     * everything.
     */
    fun setItems(transactions: List<TransactionEntity>) {
        items = transactions.map { EventTransactionListModel(it, listener) }
        loading = false
        notifyDataSetChanged()
    }

    fun showLoading() {
        loading = true
        // The loading row's position is the one just past the last item, so with 15 items it is
        // inserted at 15.
        notifyItemInserted(items.size)
    }

    override fun isLoading() = loading

    override fun getTotalItemCount() = items.size

    /**
     * With 15 items and loading on, RecyclerView sees 16 rows, and getItemViewType makes position
     * 15 LOADING.
     */
    override fun getItemCount() = items.size + if (loading) 1 else 0

    override fun getItemViewType(position: Int) = if (position < items.size) ROW else LOADING

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == ROW) {
            RowHolder(EventTransactionItemBinding.inflate(LayoutInflater.from(context), parent, false))
        } else {
            object : RecyclerView.ViewHolder(ProgressBar(context)) {}
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The loading row has no model, so binding stops here and the cast below only meets row
        // holders.
        val model = items.getOrNull(position) ?: return
        with((holder as RowHolder).binding) {
            eventTransactionTitle.text = model.eventTitle
            eventTransactionDate.text = model.getFormattedDateToShowOnTicket(context)
            eventTransactionLocal.text = model.local
            eventTransactionPrice.text = model.price
            eventTransactionPaymentType.setText(model.paymentTypeNameResource)
            eventTransactionCanceled.isVisible = model.showPaymentStatus()
            eventTransactionTicketsButton.isVisible = model.showQrCode()
            eventTransactionTicketsButton.setOnClickListener { model.openTicketsQrCode() }
            eventTransactionCopyButton.isVisible = model.showCopyBilletDigitsButton()
            eventTransactionCopyButton.setText(model.copyCodeButtonText)
            eventTransactionCopyButton.setOnClickListener { model.copyCode() }
            eventTransactionCancelButton.isVisible = model.showCancelButton()
            eventTransactionCancelButton.setOnClickListener { model.cancelTransaction() }
        }
    }

    class RowHolder(val binding: EventTransactionItemBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        const val ROW = 0
        const val LOADING = 1
    }
}
