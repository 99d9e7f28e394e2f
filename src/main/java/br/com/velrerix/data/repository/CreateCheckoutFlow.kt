/*
 * Maps the checkout items into one request, sends it to the remote checkout call and emits the
 * mapped result once collected.
 */
package br.com.velrerix.data.repository

import app.kids.CheckoutItem
import app.kids.CheckoutResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun KidsRepositoryImpl.createCheckoutFlow(checkoutList: List<CheckoutItem>): Flow<CheckoutResult> =
    flow {
        val checkoutRequest = checkoutRequestMapper.map(checkoutList)
        val checkoutResponse = remoteDataSource.createCheckout(checkoutRequest)
        val result = checkoutMapper.map(checkoutResponse)
        // A null mapping result throws NullPointerException here, so collectors never receive
        // null.
        emit(result!!)
    }
