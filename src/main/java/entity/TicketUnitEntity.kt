package entity

/** One ticket of a purchase: its type and the answers to the event's ticket fields. */
data class TicketUnitEntity(val ticketTypeId: Int, val fields: List<TicketFieldEntity>)

/** The answer to one ticket field: text, an uploaded image or file URL, or a chosen option. */
data class TicketFieldEntity(
    val fieldId: Int,
    val value: String?,
    val image: String?,
    val file: String?,
    val choiceFieldValue: Int?,
)
