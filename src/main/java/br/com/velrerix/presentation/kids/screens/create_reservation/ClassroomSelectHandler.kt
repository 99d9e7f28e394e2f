/*
 * Callback for one kid's classroom choice: passes the chosen classroom, or null, to the view model
 * under that kid's id.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation

import br.com.velrerix.domain.model.kids.Classroom
import br.com.velrerix.domain.model.kids.Kid

internal class ClassroomSelectHandler(
    private val viewModel: CreateKidsReservationViewModel,
    private val kid: Kid,
) : (Classroom?) -> Unit
{
    override operator fun invoke(classroom: Classroom?) {
        viewModel.setKidClassroom(kid.id, classroom)
    }
}
