package br.com.velrerix.presentation.event.model

import androidx.lifecycle.MutableLiveData
import app.analytics.events.UseMyInformationEvent
import entity.EventTicketTypeEntity
import java.math.BigDecimal

/** A ticket type of the event and how many of it the buyer picked (none to start). */
class EventTicketTypeQuantityModel(val ticketType: EventTicketTypeEntity, val limited: Boolean) {
    val addedQuantity = MutableLiveData(0)

    val timeInfo: String? = null

    val totalPrice: BigDecimal
        get() = (ticketType.price?.amount ?: BigDecimal.ZERO) * BigDecimal(addedQuantity.value ?: 0)

    fun add() {
        addedQuantity.value = (addedQuantity.value ?: 0) + 1
    }

    /** Never below none. */
    fun remove() {
        addedQuantity.value = ((addedQuantity.value ?: 0) - 1).coerceAtLeast(0)
    }
}

/** How many tickets of one type are bought. */
data class EventTicketUnitModel(val ticketType: EventTicketTypeEntity, val quantity: Int)

/** One ticket being bought: its type, its position among all the tickets and its fields. */
class EventTicketPurchaseModel(
    val ticketType: EventTicketTypeEntity,
    val timeInfo: String?,
    val indexOnList: Int,
    val useMyInformationEvent: UseMyInformationEvent,
    val fields: List<EventTicketInfoFieldModel>?,
    val ticketsEnabled: MutableLiveData<Boolean>,
) {
    var totalTickets = 0
    var ticketPosition = 0

    /** Every field is checked, so each shows its own error. */
    fun isComplete(): Boolean = fields.orEmpty().map { it.validate() }.all { it }
}
