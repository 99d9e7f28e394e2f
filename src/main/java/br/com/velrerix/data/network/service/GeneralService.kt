/*
 * Gathers the suspend calls for the home screens, transmissions and the two forms, each answer
 * wrapped in Response for the caller to check. Transmissions page by offset alone, and the
 * reactions of one transmission are read and posted on the same path. The two form posts answer an
 * untyped Gson JsonObject.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.home.HomeResponse
import br.com.velrerix.data.network.model.institutionalpage.InstitutionalPageGroupMenu
import br.com.velrerix.data.network.model.acceptjesus.AcceptJesusRequest
import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.live.LiveHomeResponse
import br.com.velrerix.data.network.model.live.LiveReactionPageRequest
import br.com.velrerix.data.network.model.live.LiveReactionSummaryPageResponse
import br.com.velrerix.data.network.model.live.LiveTransmissionResponse
import br.com.velrerix.data.network.model.requestprayer.RequestPrayerRequest
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for general content: prayer requests, transmissions, the live home and reactions.
 */
interface GeneralService {
    @GET("api/v1/live/home/")
    suspend fun getLiveHome(): Response<LiveHomeResponse>

    /**
     * There is no limit here: the offset, a Long, is the only paging input, and the page size is
     * the server's.
     */
    @GET("api/v1/transmission/")
    suspend fun getTransmissions(@Query("offset") offset: Long): Response<PagedListResponse<LiveTransmissionResponse>>

    @GET("api/v1/transmission/{id}/reactions/")
    suspend fun getLiveReactions(@Path("id") eventId: Long): Response<LiveReactionSummaryPageResponse>

    /**
     * The POST answers the same summary type as the GET, so the counts after a reaction need no
     * second read.
     */
    @POST("api/v1/transmission/{id}/reactions/")
    suspend fun postLiveReactions(@Path("id") eventId: Long, @Body request: LiveReactionPageRequest): Response<LiveReactionSummaryPageResponse>

    @POST("api/v1/accept-jesus/")
    suspend fun postAcceptJesus(@Body request: AcceptJesusRequest): Response<JsonObject>

    /**
     * As with postAcceptJesus, the answer has no model, so a caller that only needs to know the
     * request went through reads the status.
     */
    @POST("api/v1/prayer-request/")
    suspend fun sendRequestPrayer(@Body request: RequestPrayerRequest): Response<JsonObject>

    /** The home's content; [totalLastPreaches] limits its latest preaches (all the newest when null). */
    @GET("api/v1/home/")
    suspend fun getHome(@Query("total_last_preaches") totalLastPreaches: Int?): Response<HomeResponse>

    /** The church's institutional pages, each with its text or the pages of its submenu. */
    @GET("api/v1/institutional-pages/")
    suspend fun getInstitutionalPageMenus(): Response<List<InstitutionalPageGroupMenu>>
}
