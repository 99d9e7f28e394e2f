package events

import app.live.repository.EventRepository
import br.com.velrerix.common.model.Result
import app.event.EventOrder
import app.event.EventOrderResult
import app.event.EventSession
import entity.OrderEntity

/**
 * Loads one event and its programme for the detail screen.
 */
class EventDetailLoader(private val eventRepository: EventRepository) {
    suspend fun execute(eventId: Int): Result<OrderEntity?> = eventRepository.getEvent(eventId)

    suspend fun sessions(eventId: Int): Result<List<EventSession>?> = eventRepository.getEventSessions(eventId)

    /** Opens a purchase of the event's tickets for the signed-in user. */
    suspend fun openPurchase(order: OrderEntity): Result<EventOrderResult?> = eventRepository.createEventOrder(EventOrder(order.id))
}
