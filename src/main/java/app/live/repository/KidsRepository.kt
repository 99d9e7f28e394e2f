/*
 * Declares calls on kids, their guardians, reservations, check-ins, checkouts and notifications.
 * No call suspends, and each returns a flow. Lists page by page and pageSize, and single kids are
 * read, added or updated as whole Kid objects.
 */
package app.live.repository

import app.kids.CheckInRequest2
import app.kids.CheckInResult
import app.kids.CheckoutItem
import app.kids.CheckoutResult
import app.kids.KidsConfig
import paging.PagedList
import br.com.velrerix.domain.model.kids.Guardian
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.domain.model.kids.KidCheckout
import br.com.velrerix.domain.model.kids.KidsNotification
import br.com.velrerix.domain.model.kids.KidsReservation
import br.com.velrerix.domain.model.kids.Reservation
import kotlinx.coroutines.flow.Flow

interface KidsRepository {
    fun getKids(
        page: Int,
        pageSize: Int
    ): Flow<PagedList<Kid>>

    fun searchKids(query: String): Flow<PagedList<Kid>>

    fun getKid(kidId: Int?): Flow<Kid>

    fun addKid(kid: Kid): Flow<Kid>

    fun updateKid(kid: Kid): Flow<Kid>

    /**
     * Adding, removing and changing the role of a guardian all take the kid's id, while
     * updateGuardian takes only the guardian.
     */
    fun addGuardian(guardian: Guardian, kidId: Int): Flow<Guardian>

    fun updateGuardian(guardian: Guardian): Flow<Guardian>

    fun removeGuardian(guardian: Guardian, kidId: Int): Flow<Guardian>

    fun updateGuardianRole(guardian: Guardian, kidId: Int): Flow<Guardian>

    fun getKidsSettings(): Flow<KidsConfig>

    /**
     * onlyActives is passed as a String, not a Boolean, both here and in getKidCheckouts.
     */
    fun getKidsReservations(
        page: Int,
        pageSize: Int,
        onlyActives: String
    ): Flow<PagedList<KidsReservation>>

    fun getKidCheckouts(
        page: Int,
        pageSize: Int,
        onlyActives: String
    ): Flow<PagedList<KidCheckout>>

    fun createKidsReservation(reservation: CheckInRequest2): Flow<CheckInResult>

    /**
     * Takes a list of CheckoutItem entries and emits a single CheckoutResult.
     */
    fun checkInKids(checkouts: List<CheckoutItem>): Flow<CheckoutResult>

    /**
     * There are two ways to cancel: by Reservation objects, which emits a String, or by ids in
     * cancelKidsReservations, which emits Unit.
     */
    fun cancelReservations(reservations: List<Reservation>): Flow<String>

    fun cancelKidsReservations(reservationIds: List<Int>): Flow<Unit>

    fun getKidsNotifications(page: Int, pageSize: Int): Flow<PagedList<KidsNotification>>
}
