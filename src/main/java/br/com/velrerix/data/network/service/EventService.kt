/*
 * Declares the event endpoints as suspend Retrofit calls whose answers arrive wrapped in Response.
 * An error status therefore comes back as a value to inspect rather than being thrown, and
 * bodyOrThrow can turn it into an HttpException. The two listings page by limit and offset into a
 * PagedListResponse, while every other call names one event, order, transaction or ticket through
 * its path.
 */
package br.com.velrerix.data.network.service

import app.event.EventOrder
import app.event.EventOrderResult
import app.event.EventSession
import app.event.TransactionRequest
import br.com.velrerix.data.network.model.base.PagedListResponse
import entity.OrderEntity
import evententity.CategoryEntity
import evententity.TransactionEntity
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for events, their sessions, orders and transactions. Dates in queries are
 * yyyy-MM-dd'T'HH:mm:ss; a null query is left out.
 */
interface EventService {
    /**
     * Only limit and offset are required. With every filter null, the query carries just the
     * paging pair, such as limit=20&offset=40 for the third page of 20.
     */
    @GET("api/v1/events/")
    suspend fun getEvents(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("is_live") isLive: Boolean?,
        @Query("user") userId: Int?,
        @Query("sponsor") sponsor: Boolean?,
        @Query("highlighted") isHighlighted: Boolean?,
        @Query("only_membership") onlyMembership: Boolean?,
        @Query("categories") categories: String?,
        @Query("event_types") eventTypes: Boolean?,
        @Query("only_free") onlyFree: Boolean?,
        @Query("has_subscription") hasSubscription: Boolean?,
        @Query("start_date") startDate: String?,
        @Query("end_date") endDate: String?,
        @Query("minimum_date") minimumDate: String?,
        @Query("maximum_date") maximumDate: String?,
        @Query("between_dates") betweenDates: String?,
        @Query("current_week") currentWeek: Boolean?,
        @Query("current_month") currentMonth: Boolean?,
        @Query("agenda_enabled") isAgendaEnabled: Boolean?,
        @Query("ordering") ordering: String?,
    ): Response<PagedListResponse<OrderEntity>>

    @GET("api/v1/events/{id}/")
    suspend fun getEvent(@Path("id") eventId: Int): Response<OrderEntity>

    @GET("api/v1/events/{id}/sessions/")
    suspend fun getEventSessions(@Path("id") eventId: Int): Response<List<EventSession>>

    @POST("api/v1/event-orders/")
    suspend fun createEventOrder(@Body order: EventOrder): Response<EventOrderResult>

    @GET("api/v1/event-categories/")
    suspend fun getCategoryList(): Response<PagedListResponse<CategoryEntity>>

    @POST("api/v1/event-transactions/")
    suspend fun submitEventTransaction(@Body request: TransactionRequest): Response<TransactionEntity>

    @GET("api/v1/event-transactions/")
    suspend fun getEventTransactionList(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): Response<PagedListResponse<TransactionEntity>>

    /**
     * With Response<Unit> any body is discarded, so success shows only in the status.
     */
    @POST("api/v1/event-transactions/{id}/cancel/")
    suspend fun postCancelEventTransaction(@Path("id") transactionId: Int): Response<Unit>

    /**
     * Here the order id is a String, unlike the Int ids of the other paths.
     */
    @POST("api/v1/event-orders/{id}/files/")
    suspend fun uploadTicketFile(@Path("id") orderId: String, @Body file: events.TicketFileRequest): Response<upload.UploadResponse>

    /**
     * The package is spelled out because the imported OrderEntity is entity.OrderEntity, the type
     * getEvents and getEvent answer. The buyer info is a list of the other class.
     */
    @GET("api/v1/event-tickets/{code}/buyer-info/")
    suspend fun getBuyerInfo(@Path("code") ticketCode: String): Response<List<evententity.OrderEntity>>
}
