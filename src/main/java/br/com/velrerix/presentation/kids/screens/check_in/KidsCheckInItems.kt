/*
 * Builds the check-in list rows: a tab label and two KidCheckInCard rows, one for a kid with a
 * reservation today and one for a kid without one. Both read the current state straight from
 * viewModel.uiState and send changes back through the view model's update calls. Selections are
 * keyed by the kid's resource URI, and classroom availability by kid id. Classroom labels take the
 * time after the first "T" of startDate, cut to five characters; for example, title "Room A" and a
 * startDate ending "T09:30:00" give "Room A 09:30h".
 */
package br.com.velrerix.presentation.kids.screens.check_in

import androidx.annotation.StringRes
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Classroom
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.domain.model.kids.KidsReservation
import br.com.velrerix.presentation.kids.screens.check_in.components.KidCheckInCard
import br.com.velrerix.presentation.kids.screens.create_reservation.ui.ReservationWarnings

/** The label of a check-in tab button. */
@Composable
internal fun TopBarLabel(@StringRes messageResId: Int) {
    Text(text = stringResource(id = messageResId), fontWeight = FontWeight.Bold)
}

/** A classroom as the pickers show it: its title and start time. */
internal fun Classroom.label(): String = "$title ${startDate.substringAfter("T").take(5)}h"

/** A reservation of today: checking its box checks the kid in to the reserved classroom. */
@Composable
internal fun KidsReservationItem(reservation: KidsReservation, viewModel: KidsCheckInViewModel) {
    // The reservation selection is keyed by the child's resource URI, which is null when the
    // reservation has no child.
    val kidUri = reservation.child?.resourceUri
    // Only the reserved classroom is offered, and onSelectClassroom does nothing, so the checkbox
    // is the row's only control.
    KidCheckInCard(
        photo = reservation.child?.photo,
        fullName = reservation.child?.fullName,
        selectedClassroomName = reservation.classroom?.label().orEmpty(),
        onSelectClassroom = {},
        checkBox = {
            Checkbox(
                checked = viewModel.uiState.value.selectedReservations[kidUri] == true,
                onCheckedChange = { viewModel.updateReservationSelection(reservation, it) },
            )
        },
        availableClassrooms = listOfNotNull(reservation.classroom),
        selectClassLabelMessage = stringResource(id = R.string.kids_select_classroom_default_item_label),
    )
}

/** A kid without a reservation: choosing a classroom with places checks it in there. */
@Composable
internal fun KidItem(kid: Kid, viewModel: KidsCheckInViewModel) {
    // Availability is looked up by kid id, while the chosen classroom is read by resourceUri.
    val availability = viewModel.uiState.value.kidClassrooms[kid.id]
    // A missing availability entry or NoClassrooms shows the warning and keeps the card closed;
    // any other result shows no warning and opens it.
    val warning = when (availability?.getWarnings()) {
        null, ReservationWarnings.NoClassrooms -> stringResource(id = R.string.no_classroom_connected_to_kid)
        else -> ""
    }
    KidCheckInCard(
        photo = kid.photo,
        fullName = kid.fullName,
        selectedClassroomName = viewModel.uiState.value.selectedClassrooms[kid.resourceUri]?.label().orEmpty(),
        onSelectClassroom = { viewModel.updateKidClassroom(kid.resourceUri, it) },
        availableClassrooms = availability?.findAvailableClassrooms().orEmpty(),
        expanded = warning.isEmpty(),
        warning = warning,
        selectClassLabelMessage = stringResource(id = R.string.kids_select_classroom_default_item_label),
    )
}
