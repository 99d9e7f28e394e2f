/*
 * Implements KidsRemoteDataSource by handing each call to the matching KidsService method and
 * returning its result unchanged; it maps and catches nothing. It covers kids, their guardians,
 * reservations, check-in and checkout, the search by date, the kids configuration and
 * notifications. Paging calls pass limit and offset through, and dates go as strings in whatever
 * format the caller builds.
 */
package br.com.velrerix.data.data_sources.kids

import br.com.velrerix.data.network.model.kids.CancelKidReservationRequest
import br.com.velrerix.data.network.model.kids.CheckInRequest
import br.com.velrerix.data.network.model.kids.CheckRequest
import br.com.velrerix.data.network.model.kids.GuardianRequest
import br.com.velrerix.data.network.model.kids.KidRequest
import br.com.velrerix.data.network.model.kids.RelativesChangeRequest
import br.com.velrerix.data.network.model.kids.RelativesRequest
import br.com.velrerix.data.network.model.kids.ReservationRequest
import br.com.velrerix.data.network.service.KidsService

/**
 * The kids calls through [kidsService]. An error status throws retrofit's HttpException; updates
 * take the id from the request.
 */
class KidsRemoteDataSourceImpl(private val kidsService: KidsService) : KidsRemoteDataSource {
    override suspend fun getKid(id: Int?) = kidsService.getKid(id)
    /**
     * The path id is read from request?.id, so a null request, or one with a null id, sends a null
     * id along with the body, and KidsService alone decides what that does.
     */
    override suspend fun updateKid(request: KidRequest?) = kidsService.updateKid(request?.id, request)
    override suspend fun createKid(request: KidRequest?) = kidsService.createKid(request)
    override suspend fun getKids(limit: Int, offset: Int) = kidsService.getKids(limit, offset)
    override suspend fun createGuardian(kidId: Int, request: RelativesRequest?) = kidsService.createGuardian(kidId, request)
    /**
     * Same rule as updateKid: the guardian's id comes from the request itself.
     */
    override suspend fun updateGuardian(request: GuardianRequest?) = kidsService.updateGuardian(request?.id, request)
    /**
     * defineMainGuardian and deleteGuardian take the same kidId and RelativesChangeRequest; only
     * the service method chosen sets the action.
     */
    override suspend fun defineMainGuardian(kidId: Int, request: RelativesChangeRequest?) =
        kidsService.defineMainGuardian(kidId, request)
    override suspend fun deleteGuardian(kidId: Int, request: RelativesChangeRequest?) = kidsService.deleteGuardian(kidId, request)
    /**
     * Reservations go as a list in one call, and so do checkouts, while check-in sends a single
     * request.
     */
    override suspend fun createReservation(serviceUserKey: List<ReservationRequest>) = kidsService.createReservation(serviceUserKey)
    override suspend fun createCheckIn(request: CheckInRequest) = kidsService.createCheckIn(request)
    override suspend fun createCheckout(request: List<CheckRequest>) = kidsService.createCheckout(request)
    override suspend fun cancelKidsReservation(request: CancelKidReservationRequest) = kidsService.cancelKidsReservation(request)
    override suspend fun getKidsReservations(limit: Int, offset: Int, date: String) =
        kidsService.getKidsReservations(limit, offset, date)
    override suspend fun getKidsCheckouts(limit: Int, offset: Int, date: String) = kidsService.getKidsCheckouts(limit, offset, date)
    override suspend fun searchKids(date: String) = kidsService.searchKids(date)
    override suspend fun getKidsConfig() = kidsService.getKidsConfig()
    override suspend fun getKidsNotifications(limit: Int, offset: Int) = kidsService.getKidsNotifications(limit, offset)
}
