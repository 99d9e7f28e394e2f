/*
 * Posts a feeling check-in, patches one by the id in its path and reads the latest back. The POST
 * and PATCH share the FeelingRequest body and the FeelingResponse answer, while the latest read
 * has its own type, and every answer comes wrapped in Response.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.feeling.FeelingRequest
import br.com.velrerix.data.network.model.feeling.FeelingResponse
import br.com.velrerix.data.network.model.feeling.LatestFeelingResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit service for the feeling check-ins.
 */
interface FeelingService {
    @POST("api/v1/feelings/")
    suspend fun postFeeling(@Body request: FeelingRequest): Response<FeelingResponse>

    @PATCH("api/v1/feelings/{id}/")
    suspend fun patchFeeling(@Path("id") id: Int, @Body request: FeelingRequest): Response<FeelingResponse>

    @GET("api/v1/feelings/latest/")
    suspend fun getFeeling(): Response<LatestFeelingResponse>
}
