package events

import app.live.repository.EventRepository
import br.com.velrerix.common.model.Result
import entity.OrderEntity

/**
 * Loads one event for the detail screen.
 */
class EventDetailLoader(private val eventRepository: EventRepository) {
    suspend fun execute(eventId: Int): Result<OrderEntity?> = eventRepository.getEvent(eventId)
}
