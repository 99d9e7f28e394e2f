/*
 * Filters out booked classrooms by id and turns the result into a reservation warning, where
 * having no classrooms at all outranks having none free.
 */
package kids.reservation

import br.com.velrerix.domain.model.kids.Classroom
import br.com.velrerix.presentation.kids.screens.create_reservation.ui.ReservationWarnings

class ClassroomAvailability(
    val classrooms: List<Classroom> = emptyList(),
    val bookedClassroom: List<Classroom> = emptyList()
) {
    fun findAvailableClassrooms(): List<Classroom> {
        // With classroom ids 1, 2 and 3 and booked id 2, the result holds 1 and 3, and repeated
        // booked ids change nothing.
        val bookedClassroomIds = bookedClassroom.map { it.id }
        return classrooms.filter { !bookedClassroomIds.contains(it.id) }
    }

    fun getWarnings(): ReservationWarnings {
        return when {
            !hasClassrooms() -> ReservationWarnings.NoClassrooms
            !hasAvailableClassrooms() -> ReservationWarnings.NoAvailableClassrooms
            else -> ReservationWarnings.None
        }
    }

    fun hasAvailableClassrooms(): Boolean {
        return findAvailableClassrooms().isNotEmpty()
    }

    fun hasClassrooms(): Boolean {
        return classrooms.isNotEmpty()
    }
}
