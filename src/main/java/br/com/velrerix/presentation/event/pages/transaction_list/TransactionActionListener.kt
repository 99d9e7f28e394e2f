/*
 * These are callbacks a transaction row's model calls; the activity implements them, and
 * EventTicketDialogFragment casts its activity to this type to build a model again.
 */
package br.com.velrerix.presentation.event.pages.transaction_list

import br.com.velrerix.presentation.event.model.EventTransactionListModel

interface TransactionActionListener {
    fun showCancelTransactionDialog(eventTransactionModel: EventTransactionListModel)
    fun showTicketDetail(eventTransactionModel: EventTransactionListModel)
    fun copyBilletDigits(eventTransactionModel: EventTransactionListModel)
    fun handleTicketSelection(eventTransactionModel: EventTransactionListModel)
    fun copyPixDigits(eventTransactionModel: EventTransactionListModel)
}
