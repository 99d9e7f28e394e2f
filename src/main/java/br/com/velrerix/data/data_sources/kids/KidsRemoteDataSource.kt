/*
 * Declares the suspend calls a remote source must offer for kids records, their guardians,
 * reservations, check-ins, checkouts, configuration and notifications. How a failure reaches the
 * caller is left to each implementation. Most single-record calls take and return nullable types,
 * so callers must handle a null result. The kid list, search, config and notification calls
 * promise a non-null value instead, and cancelKidsReservation returns nothing.
 */
package br.com.velrerix.data.data_sources.kids

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.kids.CancelKidReservationRequest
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
import br.com.velrerix.data.network.model.kids.ReservationResponse

interface KidsRemoteDataSource {
    /**
     * getKid accepts a null id and may return null, so an implementation decides what a missing id
     * or a missing record yields.
     */
    suspend fun getKid(id: Int?): KidResponse?
    suspend fun updateKid(request: KidRequest?): KidResponse?
    suspend fun createKid(request: KidRequest?): KidResponse?
    suspend fun getKids(limit: Int, offset: Int): PagedListResponse<KidResponse>

    /**
     * Guardian calls that act on a kid take its id apart from the request body, while
     * updateGuardian takes no kid id at all.
     */
    suspend fun createGuardian(kidId: Int, request: RelativesRequest?): GuardianResponse?
    suspend fun updateGuardian(request: GuardianRequest?): GuardianResponse?
    suspend fun defineMainGuardian(kidId: Int, request: RelativesChangeRequest?): GuardianResponse?
    suspend fun deleteGuardian(kidId: Int, request: RelativesChangeRequest?): GuardianResponse?

    suspend fun createReservation(serviceUserKey: List<ReservationRequest>): ReservationResponse?

    suspend fun createCheckIn(request: CheckInRequest): CheckInResponse?
    suspend fun createCheckout(request: List<CheckRequest>): CheckoutResponse?
    suspend fun cancelKidsReservation(request: CancelKidReservationRequest)

    /**
     * Reservation and checkout lists are paged and filtered by date, and the whole page may be
     * null.
     */
    suspend fun getKidsReservations(limit: Int, offset: Int, date: String): PagedListResponse<KidsReservationResponse>?
    suspend fun getKidsCheckouts(limit: Int, offset: Int, date: String): PagedListResponse<KidCheckoutResponse>?

    suspend fun searchKids(date: String): PagedListResponse<KidResponse>

    suspend fun getKidsConfig(): KidsConfigResponse

    /**
     * Notifications page by limit and offset like getKids, but take no date filter, unlike the
     * reservation and checkout lists.
     */
    suspend fun getKidsNotifications(limit: Int, offset: Int): PagedListResponse<KidsNotificationResponse>
}
