/*
 * Maps a check-in request, sends it to the remote check-in call and emits the mapped result when
 * the Flow is collected.
 */
package br.com.velrerix.data.repository

import app.kids.CheckInRequest2
import app.kids.CheckInResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun KidsRepositoryImpl.createCheckInFlow(checkInList: CheckInRequest2): Flow<CheckInResult> =
    flow {
        val checkInRequest = checkInRequestMapper.map(checkInList)
        val checkInResponse = remoteDataSource.createCheckIn(checkInRequest)
        val checkIn = checkInMapper.map(checkInResponse)
        // If the mapper returns null, the flow ends with a NullPointerException instead of
        // emitting.
        emit(checkIn!!)
    }
