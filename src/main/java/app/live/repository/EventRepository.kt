package app.live.repository

import app.event.CategoryEntity
import app.event.EventOrder
import app.event.EventOrderResult
import app.event.EventSession
import app.event.OrderEntity
import app.event.TransactionEntity
import app.event.TransactionRequest
import paging.PagedList
import br.com.velrerix.common.model.Result
import java.util.Date

/**
 * Every call suspends and returns Result, and several payloads are nullable.
 */
interface EventRepository {
    suspend fun getEvent(eventId: Int): Result<OrderEntity?>

    suspend fun getEventSessions(eventId: Int): Result<List<EventSession>?>

    suspend fun createEventOrder(date: EventOrder): Result<EventOrderResult?>

    /**
     * Twenty positional parameters, with runs of Boolean? and Date?, so name the arguments when
     * calling to avoid silent swaps.
     */
    suspend fun getEvents(
        page: Int,
        pageSize: Int,
        isFree: Boolean?,
        isOnline: Boolean?,
        isInPerson: Boolean?,
        startDateFrom: Date?,
        startDateTo: Date?,
        endDateFrom: Date?,
        endDateTo: Date?,
        isHighlighted: Boolean?,
        isSubscribed: Boolean?,
        categoryIds: List<Int>?,
        hasTickets: Boolean?,
        isPast: Boolean?,
        isUpcoming: Boolean?,
        date: Date?,
        isActive: Boolean?,
        isPublic: Boolean?,
        isOrdered: Boolean?,
        search: String?
    ): Result<PagedList<OrderEntity>>

    /**
     * The page and each transaction in it may be null.
     */
    suspend fun getEventTransactionList(
        eventId: Int,
        userId: Int
    ): Result<PagedList<TransactionEntity?>?>

    /**
     * The parameter is named date but takes a TransactionRequest.
     */
    suspend fun submitEventTransaction(date: TransactionRequest): Result<TransactionEntity>

    suspend fun postCancelEventTransaction(transactionId: Int): Result<Unit>

    suspend fun getCategoryList(): Result<PagedList<CategoryEntity?>?>
}
