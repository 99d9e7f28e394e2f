/*
 * Wraps a ticket entity as the display strings used on a ticket screen. It holds the buyer-info
 * loading result in a LiveData. It forwards retry clicks to retryLoadingBuyerInfoList, which the
 * screen assigns along with closeDialog.
 */
package br.com.velrerix.presentation.event.model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import br.com.velrerix.domain.model.currency.Money
import evententity.TicketEntity
import listener.RetryClickListener
import app.ui.model.Response2
import java.io.Serializable

class EventTicketModel(val entity: TicketEntity) : RetryClickListener, Serializable {
    override fun onRetryClick() {
        retryLoadingBuyerInfoList()
    }

    /**
     * Returns null when the price is absent, so callers compare the result with true.
     */
    fun isFreeEvent(): Boolean? {
        return entity.price?.isZero
    }

    val code: String?
        get() = entity.code
    val price: String
        get() = entity.price?.toString() ?: ""
    val paymentType: String
        get() = if (isFreeEvent() == true || entity.paymentTypeName == null) entity.paymentType?.name ?: " - " else entity.paymentTypeName.toString()
    val ownerName: String
        get() = entity.owner?.name ?: ""
    val ticketOwnerName: String
        get() {
            val name = entity.ticketOwnerName
            // A null or blank ticket owner name falls back to the order owner's name, which may
            // itself be empty.
            return if (name.isNullOrBlank()) ownerName else name
        }
    val startSpecificDate: String
        get() {
            val start = entity.event?.date?.time?.day
            val end = entity.event?.date?.time?.endDay
            return "$start - $end"
        }
    val paymentStatus: String?
        get() = entity.paymentStatus
    val ticketType: String?
        get() = entity.type?.name
    val eventTitle: String?
        get() = entity.event?.title
    val local: String
        get() = entity.event?.location?.name ?: ""

    var closeDialog: () -> Unit = {}

    val buyerInfoListResponse = MutableLiveData<Response2<*>>()

    var retryLoadingBuyerInfoList: () -> Unit = {}

    fun getFormattedDateToShowOnTicket(context: Context): String {
        return entity.event?.date?.formatted(context) ?: ""
    }

    /**
     * Returns false only when both the ticket owner name and the owner's name are empty.
     */
    fun showTicketOwnerName(): Boolean {
        return ticketOwnerName.isNotEmpty()
    }
}
