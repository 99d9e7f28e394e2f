package app.event

import entity.TicketUnitEntity
import payment.PaymentRequest

/** Buys the tickets of an opened purchase; [payment] is null for a free event. */
data class TransactionRequest(
    val eventOrderId: String,
    val tickets: List<TicketUnitEntity>,
    val payment: PaymentRequest?,
)
