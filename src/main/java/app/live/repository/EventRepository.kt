/*
 * Declares event calls, each suspending and wrapping its answer in Result. They read events and
 * sessions, create orders, page through, submit and cancel transactions, and list categories.
 * Paged calls take a limit and an offset, and getEvent's entity may be null inside its Result.
 */
package app.live.repository

import app.event.EventOrder
import app.event.EventOrderResult
import app.event.EventSession
import app.event.TransactionRequest
import entity.OrderEntity
import evententity.CategoryEntity
import evententity.TransactionEntity
import paging.PagedList
import br.com.velrerix.common.model.Result
import java.util.Date

interface EventRepository {
    suspend fun getEvent(eventId: Int): Result<OrderEntity?>

    suspend fun getEventSessions(eventId: Int): Result<List<EventSession>?>

    suspend fun createEventOrder(date: EventOrder): Result<EventOrderResult?>

    /**
     * Takes a non-null limit and offset followed by eighteen nullable filters, many of them
     * Booleans or Dates side by side, so name the arguments when calling.
     */
    suspend fun getEvents(
        limit: Int,
        offset: Int,
        isLive: Boolean?,
        userId: Int?,
        sponsor: Boolean?,
        startDate: Date?,
        endDate: Date?,
        minimumDate: Date?,
        maximumDate: Date?,
        isHighlighted: Boolean?,
        onlyMembership: Boolean?,
        categories: List<Int>?,
        eventTypes: Boolean?,
        onlyFree: Boolean?,
        hasSubscription: Boolean?,
        betweenDates: Date?,
        currentWeek: Boolean?,
        currentMonth: Boolean?,
        isAgendaEnabled: Boolean?,
        ordering: String?
    ): Result<PagedList<OrderEntity>>

    /**
     * Offset comes before limit here, the reverse of getEvents, so positional calls can easily
     * swap them.
     */
    suspend fun getEventTransactionList(
        offset: Int,
        limit: Int
    ): Result<PagedList<TransactionEntity?>?>

    suspend fun submitEventTransaction(date: TransactionRequest): Result<TransactionEntity>

    suspend fun postCancelEventTransaction(transactionId: Int): Result<Unit>

    suspend fun getCategoryList(): Result<PagedList<CategoryEntity?>?>
}
