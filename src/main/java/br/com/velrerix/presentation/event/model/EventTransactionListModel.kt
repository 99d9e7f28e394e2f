/*
 * Presents one transaction and its tickets, tracking the selected ticket by index and routing
 * copy, cancel, QR and retry actions to a TransactionActionListener. Ticket-derived values read
 * entity.tickets at selectedTicketPos, so changing that index changes code, type and owner name.
 * Retry and dialog closing run lambdas the caller assigns.
 */
package br.com.velrerix.presentation.event.model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import listener.RetryClickListener
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.event.pages.transaction_list.TransactionActionListener
import java.io.Serializable
import evententity.TicketEntity
import evententity.TransactionEntity

class EventTransactionListModel(
    entity: TransactionEntity,
    private val listener: TransactionActionListener,
) : EventTransactionBaseModel(entity), RetryClickListener, Serializable {
    val code: String?
        get() = selectedTicket?.code
    val eventTitle: String?
        get() = entity.event?.title

    fun getFormattedDateToShowOnTicket(context: Context): String =
        entity.event?.date?.formatted(context) ?: ""


    val startSpecificDate: String
        get() {
            // Date "10/05" with hour "19" gives "10/05 - 19h".
            val specificDate: String? = entity.event?.date?.time?.date
            val specificHour: String? = entity.event?.date?.time?.hour
            return "$specificDate - ${specificHour}h"
        }
    val price: String
        get() =
            entity.price?.toString() ?: ""
    val local: String
        get() =
            entity.event?.location?.name ?: ""

    var selectedTicketPos = 0
    var selectedTicketModel = MutableLiveData<EventTicketModel?>(null)

    /**
     * Indexes the ticket list by selectedTicketPos; null when the transaction has no ticket list.
     */
    val selectedTicket: TicketEntity?
        get() = entity.tickets?.get(selectedTicketPos)
    /**
     * Creates a fresh LiveData of newly built ticket models each time it is read.
     */
    val ticketList: MutableLiveData<List<EventTicketModel>?>
        get() = MutableLiveData(entity.tickets?.map { entity -> EventTicketModel(entity) })
    val ticketType: String?
        get() = selectedTicket?.ticketType?.name
    /**
     * Falls back from the ticket's owner name to its person's name, then to empty, which hides the
     * owner row through showTicketOwnerName.
     */
    val ticketOwnerName: String
        get() = selectedTicket?.ownerName ?: selectedTicket?.person?.name ?: ""
    fun getTicketPositionLabel(context: Context): String {
        val resources = context.resources
        // One ticket shows the unique-ticket text; otherwise the position is one-based, e.g. index
        // 1 of 3 tickets formats with 2 and 3.
        return if (ticketList.value?.size == 1) {
            resources.getString(R.string.event_ticket_detail_item_unique_ticket)
        } else {
            resources.getString(
                R.string.event_ticket_detail_ticket_number,
                selectedTicketPos + 1,
                ticketList.value?.size ?: 1
            )
        }
    }


    var closeDialog: () -> Unit = {}
    var retryLoadingBuyerInfoList: () -> Unit = {}

    fun qrCodeAvailable() = entity.payment.isPaid
    /**
     * Needs availability exactly true and a non-null event that is not expired; any null hides the
     * button.
     */
    fun showCancelButton() = entity.isAvailable == true && entity.event?.isExpired == false
    fun showQrCode() = entity.payment.isPaid
    fun showPaymentStatus() = entity.isAvailable == false
    fun showTicketOwnerName() = ticketOwnerName.isNotEmpty()
    fun showCopyBilletDigitsButton() = entity.payment.isPending

    /**
     * Billet payments copy billet digits; any other method copies PIX digits.
     */
    override var copyCode: () -> Unit = { if (entity.payment.isBillet) listener.copyBilletDigits(this) else listener.copyPixDigits(this) }

    override fun onRetryClick() {
        retryLoadingBuyerInfoList()
    }

    fun openTicketsQrCode() {
        listener.handleTicketSelection(this)
    }

    fun cancelTransaction() {
        listener.showCancelTransactionDialog(this)
    }
}
