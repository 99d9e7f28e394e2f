/*
 * Wraps the remote cancellation of the listed reservation ids in a cold Flow that emits Unit once
 * the call returns.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.data.network.model.kids.CancelKidReservationRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun KidsRepositoryImpl.cancelKidsReservationFlow(idList: List<Int>): Flow<Unit> =
    flow {
        remoteDataSource.cancelKidsReservation(CancelKidReservationRequest(idList))
        emit(Unit)
    }
