/*
 * Checks for live events with one suspend GET, while VelreRixApi.checkLiveEvents reaches the same
 * path through a Call.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.live.CheckLiveEventResponse
import retrofit2.Response
import retrofit2.http.GET

/**
 * Retrofit service for the live-event check.
 */
interface LiveService {
    @GET("api/v1/live/check/")
    suspend fun getCheckLiveEvents(): Response<CheckLiveEventResponse>
}
