/*
 * Exposes the kids repository operations as flows whose work runs on Dispatchers.IO. Read, update
 * and delete calls build a flow { } block that runs a helper inside executeNetworkCall. Create,
 * role, check-in, checkout and cancel calls take a flow that a helper has already built and only
 * move it to IO. The mappers are constructor properties, and the method bodies here never call
 * them. Because they are public vals, code outside the class can read them.
 */
package br.com.velrerix.data.repository

import app.kids.CheckInRequest2
import app.kids.CheckInResult
import app.kids.CheckoutItem
import app.kids.CheckoutResult
import app.kids.KidsConfig
import app.live.repository.KidsRepository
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
import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.util.executeNetworkCall
import br.com.velrerix.domain.model.kids.Guardian
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.domain.model.kids.KidCheckout
import br.com.velrerix.domain.model.kids.KidsNotification
import br.com.velrerix.domain.model.kids.KidsReservation
import br.com.velrerix.domain.model.kids.Reservation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import paging.PagedList
import mapper.ListMapper
import mapper.Mapper
import mapper.ObjectMapper

/**
 * Each method wraps one remote call in a cold flow (the *Flow and *Block functions of this
 * package). Nothing is sent until the flow is collected, and each new collection repeats the call.
 * A failed call or an empty answer ends the flow with the error.
 */
internal class KidsRepositoryImpl(
    val remoteDataSource: KidsRemoteDataSource,
    val kidListMapper: Mapper<PagedListResponse<KidResponse>, PagedList<Kid>>,
    val kidsNotificationListMapper: Mapper<PagedListResponse<KidsNotificationResponse>, PagedList<KidsNotification>>,
    val kidRequestMapper: Mapper<Kid, KidRequest>,
    val kidResponseMapper: ObjectMapper<KidResponse, Kid>,
    val guardianResponseMapper: ObjectMapper<GuardianResponse, Guardian>,
    val guardianRequestMapper: Mapper<Guardian, GuardianRequest>,
    val relativesRequestMapper: Mapper<GuardianRequest, RelativesRequest>,
    val relativesChangeMainRequestMapper: Mapper<GuardianRequest, RelativesChangeRequest>,
    val relativesChangeRequestMapper: Mapper<GuardianRequest, RelativesChangeRequest>,
    val reservationRequestMapper: ListMapper<Reservation, ReservationRequest>,
    val checkInRequestMapper: Mapper<CheckInRequest2, CheckInRequest>,
    val checkoutRequestMapper: ListMapper<CheckoutItem, CheckRequest>,
    val kidsConfigMapper: Mapper<KidsConfigResponse, KidsConfig>,
    val kidsReservationListMapper: Mapper<PagedListResponse<KidsReservationResponse>, PagedList<KidsReservation>>,
    val checkInMapper: ObjectMapper<CheckInResponse, CheckInResult>,
    val kidCheckoutListMapper: Mapper<PagedListResponse<KidCheckoutResponse>, PagedList<KidCheckout>>,
    val checkoutMapper: ObjectMapper<CheckoutResponse, CheckoutResult>
) : KidsRepository {
    /**
     * page and pageSize go to the helper unchanged, and nothing here checks their range, so a zero
     * or negative value reaches the call as given. flowOn(Dispatchers.IO) moves only the upstream
     * work, so the collector still runs in its own context.
     */
    override fun getKids(page: Int, pageSize: Int): Flow<PagedList<Kid>> = flow {
        executeNetworkCall { getKidsListFlow(page, pageSize, this) }
    }.flowOn(Dispatchers.IO)

    /**
     * Unlike getKids, no flow { } or executeNetworkCall wrapper is added here. Whatever
     * createKidFlow returns is the whole pipeline, shifted to IO.
     */
    override fun addKid(kid: Kid): Flow<Kid> = createKidFlow(kid).flowOn(Dispatchers.IO)

    // The id travels in the request, so the body mapping decides which kid is updated.
    override fun updateKid(kid: Kid): Flow<Kid> = flow {
        executeNetworkCall { patchKidBlock(kid, this) }
    }.flowOn(Dispatchers.IO)

    /**
     * kidId is passed alongside the guardian, so the guardian model alone does not choose which
     * kid it is attached to.
     */
    override fun addGuardian(guardian: Guardian, kidId: Int): Flow<Guardian> =
        createGuardianFlow(guardian, kidId).flowOn(Dispatchers.IO)

    /**
     * Only the guardian is passed, with no kidId, so the call depends on what the guardian object
     * itself carries.
     */
    override fun updateGuardian(guardian: Guardian): Flow<Guardian> = flow {
        executeNetworkCall { patchGuardianBlock(guardian, this) }
    }.flowOn(Dispatchers.IO)

    // The guardian is mapped twice, first to a GuardianRequest and then to the relatives request,
    // because the relatives mappers only accept a GuardianRequest.
    override fun updateGuardianRole(guardian: Guardian, kidId: Int): Flow<Guardian> =
        defineMainGuardianFlow(guardian, kidId).flowOn(Dispatchers.IO)

    /**
     * The helper gets kidId before the guardian, the reverse of this method's own parameter order,
     * so keep that order if either signature changes.
     */
    override fun removeGuardian(guardian: Guardian, kidId: Int): Flow<Guardian> = flow {
        executeNetworkCall { deleteGuardianFlow(kidId, guardian, this) }
    }.flowOn(Dispatchers.IO)

    /**
     * The query string is passed through as is, so an empty or untrimmed query is not filtered out
     * at this level.
     */
    override fun searchKids(query: String): Flow<PagedList<Kid>> = flow {
        executeNetworkCall { getKidAvailableClassroomsFlow(query, this) }
    }.flowOn(Dispatchers.IO)

    /**
     * kidId is nullable, and a null goes straight to getKidDetailFlow without a check here.
     */
    override fun getKid(kidId: Int?): Flow<Kid> = flow {
        executeNetworkCall { getKidDetailFlow(kidId, this) }
    }.flowOn(Dispatchers.IO)

    /**
     * This is the one read that takes no arguments. Every collection starts a fresh settings
     * request, because nothing is cached in this class.
     */
    override fun getKidsSettings(): Flow<KidsConfig> = flow {
        executeNetworkCall { getKidsConfigFlow(this) }
    }.flowOn(Dispatchers.IO)

    /**
     * onlyActives is a String rather than a Boolean and is forwarded as is. Its accepted values
     * depend on the helper and the remote call.
     */
    override fun getKidsReservations(page: Int, pageSize: Int, onlyActives: String): Flow<PagedList<KidsReservation>> = flow {
        executeNetworkCall { kidsReservationListBlock(page, pageSize, onlyActives, this) }
    }.flowOn(Dispatchers.IO)

    /**
     * The reservation arrives as a CheckInRequest2 and the flow yields a CheckInResult, so
     * creating a reservation goes through the check-in helper.
     */
    override fun createKidsReservation(reservation: CheckInRequest2): Flow<CheckInResult> =
        createCheckInFlow(reservation).flowOn(Dispatchers.IO)

    /**
     * The whole list of checkout items goes to one helper call, which produces a single
     * CheckoutResult rather than one result per item.
     */
    override fun checkInKids(checkouts: List<CheckoutItem>): Flow<CheckoutResult> =
        createCheckoutFlow(checkouts).flowOn(Dispatchers.IO)

    /**
     * This follows the same paging and onlyActives pattern as getKidsReservations, but it returns
     * kid checkout pages.
     */
    override fun getKidCheckouts(page: Int, pageSize: Int, onlyActives: String): Flow<PagedList<KidCheckout>> = flow {
        executeNetworkCall { getKidsCheckoutListFlow(page, pageSize, onlyActives, this) }
    }.flowOn(Dispatchers.IO)

    // Unit is emitted once the cancel call returns, whatever the response holds.
    override fun cancelKidsReservations(reservationIds: List<Int>): Flow<Unit> =
        cancelKidsReservationFlow(reservationIds).flowOn(Dispatchers.IO)

    /**
     * The reservations are handed to createReservationFlow, and the flow yields a String, not Unit
     * as cancelKidsReservations does.
     */
    override fun cancelReservations(reservations: List<Reservation>): Flow<String> =
        createReservationFlow(reservations).flowOn(Dispatchers.IO)

    /**
     * This is paged like getKids. page and pageSize reach the helper unchanged, and the work runs
     * on IO.
     */
    override fun getKidsNotifications(page: Int, pageSize: Int): Flow<PagedList<KidsNotification>> = flow {
        executeNetworkCall { getKidsNotificationListFlow(page, pageSize, this) }
    }.flowOn(Dispatchers.IO)
}
