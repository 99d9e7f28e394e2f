package br.com.velrerix.data.repository

import a4.ListToEntityListMapper
import br.com.velrerix.data.data_sources.kids.KidsRemoteDataSource
import br.com.velrerix.data.network.model.kids.CheckInRequest
import br.com.velrerix.data.network.model.kids.CheckInResponse
import br.com.velrerix.data.network.model.kids.CheckRequest
import br.com.velrerix.data.network.model.kids.CheckoutResponse
import br.com.velrerix.data.network.model.kids.GuardianRequest
import br.com.velrerix.data.network.model.kids.GuardianResponse
import br.com.velrerix.data.network.model.kids.KidCheckoutResponse
import br.com.velrerix.data.network.model.kids.KidRequest
import br.com.velrerix.data.network.model.kids.KidResponse
import br.com.velrerix.data.network.model.kids.KidsConfigResponse
import br.com.velrerix.data.network.model.kids.KidsNotificationResponse
import br.com.velrerix.data.network.model.kids.KidsReservationResponse
import br.com.velrerix.data.network.model.kids.RelativesChangeRequest
import br.com.velrerix.data.network.model.kids.RelativesRequest
import br.com.velrerix.data.network.model.kids.ReservationRequest
import br.com.velrerix.data.network.util.executeNetworkCall
import br.com.velrerix.domain.model.kids.Guardian
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.domain.model.kids.KidCheckout
import br.com.velrerix.domain.model.kids.KidsReservation
import br.com.velrerix.domain.model.kids.Reservation
import d6.CheckIn
import d6.CheckInResult
import d6.CheckoutItem
import d6.CheckoutResult
import d6.KidNotification
import d6.KidsConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import paging.PagedList
import mapper.ListMapper
import mapper.Mapper
import mapper.ObjectMapper
import app.live.repository.KidsRepository

/**
 * Each method wraps one remote call in a cold flow. Nothing is sent until the flow is collected,
 * and each new collection repeats the call. When the response's data is null, the flow completes
 * without emitting, so collectors must not assume a value arrives.
 */
internal class KidsRepositoryImpl(
    private val kidsRemoteDataSource: KidsRemoteDataSource,
    private val kidResponseListToEntityListMapper: ListToEntityListMapper<KidResponse, Kid>,
    private val kidsNotificationResponseListToEntityListMapper: ListToEntityListMapper<KidsNotificationResponse, KidNotification>,
    private val kidEntityToRequestMapper: Mapper<Kid, KidRequest>,
    private val kidResponseToEntityMapper: ObjectMapper<KidResponse, Kid>,
    private val guardianResponseToEntityMapper: Mapper<GuardianResponse, Guardian>,
    private val guardianEntityToRequestMapper: Mapper<Guardian, GuardianRequest>,
    private val relativesEntityToRequestMapper: Mapper<GuardianRequest, RelativesRequest>,
    private val relativesEntityToRequestDeleteMapper: Mapper<GuardianRequest, RelativesChangeRequest>,
    private val reservationEntityToRequestMapper: ListMapper<Reservation, ReservationRequest>,
    private val checkInEntityToRequestMapper: ObjectMapper<CheckIn, CheckInRequest>,
    private val checkoutEntityToRequestMapper: ListMapper<CheckoutItem, CheckRequest>,
    private val printerStatusEntityToRequestMapper: ObjectMapper<KidsConfigResponse, KidsConfig>,
    private val kidsReservationResponseListToEntityMapper: ListToEntityListMapper<KidsReservationResponse, KidsReservation>,
    private val checkInResponseToEntityMapper: ObjectMapper<CheckInResponse, CheckInResult>,
    private val kidCheckoutResponseToEntityMapper: ListToEntityListMapper<KidCheckoutResponse, KidCheckout>,
    private val checkoutResponseToEntityMapper: ObjectMapper<CheckoutResponse, CheckoutResult>
) : KidsRepository {
    override fun getKidsList(limit: Int, offset: Int): Flow<PagedList<Kid>> = flow {
        executeNetworkCall {
            // The limit and offset are passed through unchecked, so paging bounds rest with the
            // caller and the server.
            kidsRemoteDataSource.getKids(limit, offset).data?.let { kids ->
                emit(kidResponseListToEntityListMapper.map(kids))
            }
        }
    }.flowOn(Dispatchers.IO)

    override fun createKid(kid: Kid): Flow<Kid> = flow {
        executeNetworkCall {
            kidsRemoteDataSource.addKid(kidEntityToRequestMapper.map(kid)).data?.let { kidResponse ->
                emit(kidResponseToEntityMapper.map(kidResponse))
            }
        }
    }.flowOn(Dispatchers.IO)

    override fun patchKid(kid: Kid): Flow<Kid> = flow {
        executeNetworkCall {
            // The id goes separately from the request body, so the body mapping does not decide
            // which kid is updated.
            kidsRemoteDataSource.updateKid(kid.id, kidEntityToRequestMapper.map(kid)).data?.let { kidResponse ->
                emit(kidResponseToEntityMapper.map(kidResponse))
            }
        }
    }.flowOn(Dispatchers.IO)

    override fun createGuardian(guardian: Guardian, kidId: Int): Flow<Guardian> = flow {
        executeNetworkCall {
            kidsRemoteDataSource.addGuardian(
                guardianEntityToRequestMapper.map(guardian),
                kidId
            ).data?.let { guardianResponse ->
                emit(guardianResponseToEntityMapper.map(guardianResponse))
            }
        }
    }.flowOn(Dispatchers.IO)

    override fun patchGuardian(guardian: Guardian): Flow<Guardian> = flow {
        executeNetworkCall {
            kidsRemoteDataSource.updateGuardian(
                guardian.id,
                guardianEntityToRequestMapper.map(guardian)
            ).data?.let { guardianResponse ->
                emit(guardianResponseToEntityMapper.map(guardianResponse))
            }
        }
    }.flowOn(Dispatchers.IO)

    // There is no flowOn here, so the call runs in the collector's coroutine context rather than
    // on Dispatchers.IO. The same holds for deleteGuardian, getKidsConfig, getKidsCheckoutList and
    // cancelKidsReservation.
    override fun defineMainGuardian(guardian: Guardian, kidId: Int): Flow<Guardian> = flow {
        executeNetworkCall {
            // The guardian is mapped twice, first to a GuardianRequest and then to the relatives
            // request, because the relatives mapper only accepts a GuardianRequest.
            kidsRemoteDataSource.updateGuardianRole(
                relativesEntityToRequestMapper.map(guardianEntityToRequestMapper.map(guardian)),
                kidId
            ).data?.let { guardianResponse ->
                emit(guardianResponseToEntityMapper.map(guardianResponse))
            }
        }
    }

    override fun deleteGuardian(guardian: Guardian, kidId: Int): Flow<Guardian> = flow {
        executeNetworkCall {
            // The same two-step mapping is used as in defineMainGuardian, but it ends in a
            // RelativesChangeRequest for removal.
            kidsRemoteDataSource.removeGuardian(
                relativesEntityToRequestDeleteMapper.map(guardianEntityToRequestMapper.map(guardian)),
                kidId
            ).data?.let { guardianResponse ->
                emit(guardianResponseToEntityMapper.map(guardianResponse))
            }
        }
    }

    override fun getKidAvailableClassrooms(date: String): Flow<PagedList<Kid>> = flow {
        executeNetworkCall {
            kidsRemoteDataSource.searchKids(date).data?.let { data ->
                emit(kidResponseListToEntityListMapper.map(data))
            }
        }
    }.flowOn(Dispatchers.IO)

    override fun getKidDetail(id: Int?): Flow<Kid> = flow {
        executeNetworkCall {
            // The id may be null and is handed unchanged to the data source.
            kidsRemoteDataSource.getKid(id).data?.let { data ->
                emit(kidResponseToEntityMapper.map(data))
            }
        }
    }.flowOn(Dispatchers.IO)

    override fun getKidsConfig(): Flow<KidsConfig> = flow {
        executeNetworkCall {
            // The printer status response is mapped into the KidsConfig that callers receive.
            kidsRemoteDataSource.getPrinterStatus().data?.let { data ->
                emit(printerStatusEntityToRequestMapper.map(data))
            }
        }
    }

    override fun getKidsReservationList(
        limit: Int,
        offset: Int,
        date: String
    ): Flow<PagedList<KidsReservation>> = flow {
        executeNetworkCall {
            kidsRemoteDataSource.getKidsReservations(
                limit,
                offset,
                date
            ).data?.let { kidsReservationResponse ->
                emit(kidsReservationResponseListToEntityMapper.map(kidsReservationResponse))
            }
        }
    }.flowOn(Dispatchers.IO)

    override fun createCheckIn(checkInList: CheckIn): Flow<CheckInResult> = flow {
        executeNetworkCall {
            kidsRemoteDataSource.createCheckIn(
                checkInEntityToRequestMapper.map(checkInList)
            ).data?.let { checkInResponse ->
                emit(checkInResponseToEntityMapper.map(checkInResponse))
            }
        }
    }.flowOn(Dispatchers.IO)

    override fun createCheckout(checkoutList: List<CheckoutItem>): Flow<CheckoutResult> = flow {
        executeNetworkCall {
            kidsRemoteDataSource.createCheckout(
                checkoutEntityToRequestMapper.map(checkoutList)
            ).data?.let { checkoutResponse ->
                emit(checkoutResponseToEntityMapper.map(checkoutResponse))
            }
        }
    }.flowOn(Dispatchers.IO)

    override fun getKidsCheckoutList(
        limit: Int,
        offset: Int,
        date: String
    ): Flow<PagedList<KidCheckout>> = flow {
        executeNetworkCall {
            kidsRemoteDataSource.getKidCheckouts(limit, offset, date).data?.let { kidCheckouts ->
                emit(kidCheckoutResponseToEntityMapper.map(kidCheckouts))
            }
        }
    }

    override fun cancelKidsReservation(idList: List<Int>): Flow<Unit> = flow {
        executeNetworkCall {
            kidsRemoteDataSource.cancelKidsReservations(idList)
            // Unit is emitted once cancelKidsReservations returns, whatever the response holds.
            // Unlike the other methods, this one never checks data.
            emit(Unit)
        }
    }

    override fun createReservation(reservationList: List<Reservation>): Flow<String> = flow {
        executeNetworkCall {
            kidsRemoteDataSource.createReservation(
                reservationEntityToRequestMapper.map(reservationList)
            ).data?.let { message ->
                emit(message.message.orEmpty())
            }
        }
    }.flowOn(Dispatchers.IO)
}
