package z8

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import br.com.velrerix.domain.model.kids.Classroom
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.domain.model.kids.KidsReservation
import kids.reservation.ClassroomAvailability

/**
 * The check-in screen: today's reservations, the kids that can still book a classroom today, and
 * what was chosen, keyed by the kid's resource URI (the classroom each chosen kid goes to).
 * copy() shares the maps, as NewReservationUI does.
 */
data class CheckInUiState(
    val reservations: List<KidsReservation> = emptyList(),
    val kids: List<Kid> = emptyList(),
    val kidClassrooms: SnapshotStateMap<Int, ClassroomAvailability> = mutableStateMapOf(),
    val selectedReservations: SnapshotStateMap<String?, Boolean> = mutableStateMapOf(),
    val selectedClassrooms: SnapshotStateMap<String?, Classroom?> = mutableStateMapOf(),
) {
    /** The kids to check in: those with a classroom chosen. */
    val selectedItems: Map<String?, Classroom?> get() = selectedClassrooms.filterValues { it != null }
}
