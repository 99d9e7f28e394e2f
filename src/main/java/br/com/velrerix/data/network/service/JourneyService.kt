/*
 * Reads the journey trails in a single parameterless GET, with the list wrapped in
 * BaseLightListResponse rather than a paged response.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.base.BaseLightListResponse
import br.com.velrerix.data.network.model.journey.JourneyTrailResponse
import retrofit2.Response
import retrofit2.http.GET

/**
 * Retrofit service for journey trails.
 */
interface JourneyService {
    @GET("api/v1/journey/trails/")
    suspend fun getJourneyTrail(): Response<BaseLightListResponse<JourneyTrailResponse>>
}
