package pagestate

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import br.com.velrerix.domain.model.kids.KidsReservation

/** The reservations shown on the reservation list; the list is observed, so removals show at once. */
data class ReservationPageState(private val items: SnapshotStateList<KidsReservation> = emptyList<KidsReservation>().toMutableStateList()) {
    fun items(): SnapshotStateList<KidsReservation> = items

    fun withItems(items: SnapshotStateList<KidsReservation>) = copy(items = items)
}
