/*
 * Fetches the pending-payment status through the service, throwing on a failed HTTP call and
 * otherwise returning the body.
 */
package br.com.velrerix.data.data_sources.pendingpayment

import br.com.velrerix.data.network.model.pendingpayment.PendingPaymentResponse
import br.com.velrerix.data.network.service.PendingPaymentService
import retrofit2.HttpException

class PendingPaymentRemoteDataSourceImpl(
    private val service: PendingPaymentService
) : PendingPaymentRemoteDataSource {

    override suspend fun getPendingPaymentStatus(): PendingPaymentResponse {
        val response = service.getPendingPaymentStatus()

        if (!response.isSuccessful) throw HttpException(response)

        // A successful response with a null body fails here with NullPointerException rather than
        // returning.
        return response.body()!!
    }
}
