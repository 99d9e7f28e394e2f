package checkout

import entity.EventTicketTypeEntity

/** The tickets of a checkout as the analytics events report them: one item per ticket, at its price. */
class CheckoutItemMapper {
    fun map(ticketTypes: List<EventTicketTypeEntity>): List<CheckoutItem> =
        ticketTypes.map { CheckoutItem(it.price?.amount?.toDouble() ?: 0.0) }
}
