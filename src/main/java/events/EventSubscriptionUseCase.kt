package events

import app.live.repository.EventRepository
import br.com.velrerix.common.model.Result
import evententity.TransactionEntity
import paging.PagedList

/**
 * The signed-in user's ticket purchases (transactions), a page at a time.
 */
class EventSubscriptionUseCase(private val eventRepository: EventRepository) {
    suspend fun execute(offset: Int, limit: Int): Result<PagedList<TransactionEntity?>?> =
        eventRepository.getEventTransactionList(offset, limit)
}
