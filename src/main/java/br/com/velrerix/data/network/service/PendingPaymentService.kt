/*
 * Reads the church's pending-payment status with a single parameterless GET whose answer comes
 * wrapped in Response.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.pendingpayment.PendingPaymentResponse
import retrofit2.Response
import retrofit2.http.GET

/**
 * Retrofit service for the church's pending-payment status.
 */
interface PendingPaymentService {
    @GET("api/v1/pending-payment/")
    suspend fun getPendingPaymentStatus(): Response<PendingPaymentResponse>
}
