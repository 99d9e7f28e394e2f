/*
 * Forwards each event call to EventService and hands back the response body inside safeApiCall.
 * List endpoints come back as PagedListResponse and are converted by toPagedList, and date filters
 * are turned into strings by query. Explicit type arguments on safeApiCall keep the nullable
 * result types the interface declares.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.data.network.util.bodyOrThrow
import app.event.EventOrder
import app.event.EventOrderResult
import app.event.EventSession
import app.event.TransactionRequest
import app.live.repository.EventRepository
import br.com.velrerix.common.model.Result
import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.service.EventService
import br.com.velrerix.data.network.util.safeApiCall
import entity.OrderEntity
import evententity.CategoryEntity
import evententity.TransactionEntity
import paging.PageInfo
import paging.PagedList
import retrofit2.HttpException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Events, their sale and the user's transactions, from the event service. A failed status is an
 * HTTP error with the server's status code in its cause.
 */
class EventRepositoryImpl(private val eventService: EventService) : EventRepository {

    override suspend fun getEvent(eventId: Int): Result<OrderEntity?> = safeApiCall<OrderEntity?> {
        Result.Success(eventService.getEvent(eventId).bodyOrThrow())
    }

    override suspend fun getEventSessions(eventId: Int): Result<List<EventSession>?> = safeApiCall<List<EventSession>?> {
        Result.Success(eventService.getEventSessions(eventId).bodyOrThrow())
    }

    override suspend fun createEventOrder(date: EventOrder): Result<EventOrderResult?> = safeApiCall<EventOrderResult?> {
        Result.Success(eventService.createEventOrder(date).bodyOrThrow())
    }

    override suspend fun getEvents(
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
        ordering: String?,
    ): Result<PagedList<OrderEntity>> = safeApiCall<PagedList<OrderEntity>> {
        // Arguments are positional and follow the service's order, not this method's:
        // isHighlighted through categories come before the dates, so a new filter must be placed
        // to match the service. Categories [3, 7] become "3,7", null stays null, and an empty list
        // becomes an empty string.
        val response = eventService.getEvents(
            limit, offset, isLive, userId, sponsor, isHighlighted, onlyMembership, categories?.joinToString(","), eventTypes,
            onlyFree, hasSubscription,
            startDate.query(), endDate.query(), minimumDate.query(), maximumDate.query(), betweenDates.query(),
            currentWeek, currentMonth, isAgendaEnabled, ordering,
        )
        Result.Success(response.bodyOrThrow().toPagedList())
    }

    override suspend fun getEventTransactionList(offset: Int, limit: Int): Result<PagedList<TransactionEntity?>?> =
        safeApiCall<PagedList<TransactionEntity?>?> {
            // The service receives limit first and offset second, the reverse of this method's
            // parameters.
            Result.Success(eventService.getEventTransactionList(limit, offset).bodyOrThrow().toPagedList<TransactionEntity?>())
        }

    override suspend fun submitEventTransaction(date: TransactionRequest): Result<TransactionEntity> = safeApiCall<TransactionEntity> {
        Result.Success(eventService.submitEventTransaction(date).bodyOrThrow())
    }

    override suspend fun postCancelEventTransaction(transactionId: Int): Result<Unit> = safeApiCall<Unit> {
        // Only the status is read, so any 2xx answer counts as success even with an empty body;
        // any other code becomes an HttpException built from the response.
        val response = eventService.postCancelEventTransaction(transactionId)
        if (!response.isSuccessful) throw HttpException(response)
        Result.Success(Unit)
    }

    override suspend fun getCategoryList(): Result<PagedList<CategoryEntity?>?> = safeApiCall<PagedList<CategoryEntity?>?> {
        Result.Success(eventService.getCategoryList().bodyOrThrow().toPagedList<CategoryEntity?>())
    }

    /**
     * The meta numbers are widened to Long and the objects are passed on unmapped; out T lets a
     * list of TransactionEntity be read as a PagedList of TransactionEntity?.
     */
    private fun <T> PagedListResponse<out T>.toPagedList() = PagedList<T>(
        PageInfo(meta.limit.toLong(), meta.next, meta.offset.toLong(), meta.totalCount.toLong()),
        objects,
    )

    /**
     * Formats the date as year-month-day, a literal T, then 24-hour time with no zone or
     * milliseconds, in the default time zone. Locale.US keeps the digits ASCII, and null stays
     * null.
     */
    private fun Date?.query(): String? = this?.let { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(it) }
}
