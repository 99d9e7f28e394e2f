/*
 * Declares the suspending fetch of the pending-payment status from the remote source.
 */
package br.com.velrerix.data.data_sources.pendingpayment

import br.com.velrerix.data.network.model.pendingpayment.PendingPaymentResponse

interface PendingPaymentRemoteDataSource {
    suspend fun getPendingPaymentStatus(): PendingPaymentResponse
}
