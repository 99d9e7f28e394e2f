package events

import app.live.repository.EventRepository
import br.com.velrerix.common.model.Result
import app.event.EventSession
import entity.OrderEntity

/**
 * Loads one event and its programme for the detail screen.
 */
class EventDetailLoader(private val eventRepository: EventRepository) {
    suspend fun execute(eventId: Int): Result<OrderEntity?> = eventRepository.getEvent(eventId)

    suspend fun sessions(eventId: Int): Result<List<EventSession>?> = eventRepository.getEventSessions(eventId)
}
