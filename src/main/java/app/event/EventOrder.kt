package app.event

/** Opens a purchase of an event's tickets: the event's sale record. */
data class EventOrder(val orderId: Int)

/** The purchase opened for the event; its [id] names it in the uploads and the transaction. */
data class EventOrderResult(val id: String)
