package br.com.velrerix.data.repository

import br.com.velrerix.domain.model.kids.Reservation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun KidsRepositoryImpl.createReservationFlow(reservationList: List<Reservation>): Flow<String> =
    flow {
        val createReservationRequest =
            reservationRequestMapper.map(reservationList)
        val createReservationResponse =
            remoteDataSource.createReservation(createReservationRequest)
        // A null response or response code is emitted as an empty string, so collectors always receive a
        // non-null String.
        val createReservationResultCode = createReservationResponse?.code ?: ""
        emit(createReservationResultCode)
    }
