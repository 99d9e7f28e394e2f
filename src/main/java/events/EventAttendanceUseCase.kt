package events

import app.live.repository.EventRepository
import br.com.velrerix.common.model.Result

/**
 * Cancels one of the user's ticket purchases.
 */
class EventAttendanceUseCase(private val eventRepository: EventRepository) {
    suspend fun execute(transactionId: Int): Result<Unit> = eventRepository.postCancelEventTransaction(transactionId)
}
