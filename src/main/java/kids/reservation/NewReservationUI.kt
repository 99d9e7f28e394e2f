/*
 * Holds the new-reservation screen state, with three Compose snapshot maps keyed by Int so that
 * writes to them recompose readers. Because copy() is shallow, copies share these same maps.
 */
package kids.reservation

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap

import br.com.velrerix.domain.model.kids.Classroom
import br.com.velrerix.domain.model.kids.Kid

data class NewReservationUI(
    val kids: List<Kid> = emptyList(),
    val selectedDate: String = "",
    val availableClassrooms: SnapshotStateMap<Int, ClassroomAvailability> = mutableStateMapOf(),
    val selectedClassrooms: SnapshotStateMap<Int, Classroom?> = mutableStateMapOf(),
    val selectedKids: SnapshotStateMap<Int, Boolean> = mutableStateMapOf()
)
