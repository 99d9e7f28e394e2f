/*
 * Draws the new reservation screen and reacts to its two requests. The four dialogs take their
 * visibility from flags owned by the caller and close through the caller's setters. Two
 * LaunchedEffects hand each new availability state and each new reservation state, together with
 * those setters and the loading text, to availableClassroomsEffect and reservationResponseEffect.
 * The body shows the title, the date drop-down and, once availability is processed, one card per
 * kid from uiState plus the reserve button. Selections go back to viewModel through
 * ClassroomSelectHandler and KidSelectHandler.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.ui.model.UiState
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.presentation.base.compose.widgets.custom_button.CustomLargeButton
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.LoadingDialog
import br.com.velrerix.presentation.base.compose.widgets.icon_with_text.titleWithIcon
import br.com.velrerix.presentation.kids.screens.check_in.components.KidCheckInCard
import br.com.velrerix.presentation.kids.screens.check_in.label
import br.com.velrerix.presentation.kids.screens.create_reservation.ui.ReservationWarnings
import kids.reservation.NewReservationUI
import paging.PagedList

/**
 * The new reservation: the day among the next ones, then each kid with a checkbox and the
 * classrooms with places that day. The dialogs' flags are the main screen's.
 */
@Composable
internal fun CreateKidsReservationContent(
    showAvailabilityErrorDialog: Boolean,
    setShowAvailabilityErrorDialog: (Boolean) -> Unit,
    showReservationDoneDialog: Boolean,
    viewModel: CreateKidsReservationViewModel,
    setShowNoVacancyAvailableDialog: (Boolean) -> Unit,
    showNoVacancyAvailableDialog: Boolean,
    showReservationErrorDialog: Boolean,
    setShowReservationErrorDialog: (Boolean) -> Unit,
    showLoadingDialog: Boolean,
    loadingDialogText: MutableState<String>,
    reservationResponseState: UiState<String>,
    availableClassroomsState: UiState<PagedList<Kid>>,
    setShowReservationDoneDialog: (Boolean) -> Unit,
    navHostController: NavHostController,
    context: Context,
    setShowLoadingDialog: (Boolean) -> Unit,
    selectedDate: MutableState<String>,
    dropDownDates: List<String>,
    uiState: NewReservationUI,
) {
    // The same dialog serves availability errors and reservation errors, each with its own flag,
    // dismiss handler and message.
    ReservationErrorDialog(
        showAvailabilityErrorDialog,
        AvailabilityErrorDialogDismiss(setShowAvailabilityErrorDialog),
        stringResource(R.string.kids_reservation_error_searching_availability),
    )
    // Shows the names of the kids currently selected in viewModel; a null name shows as empty.
    SaveReservationDialog(
        showReservationDoneDialog,
        ReservationDoneDialogDismiss(setShowReservationDoneDialog, navHostController),
        viewModel.selectedKids().map { it.fullName.orEmpty() },
    )
    NoReservationAvailableDialog(NoClassroomDialogDismiss(setShowNoVacancyAvailableDialog), showNoVacancyAvailableDialog)
    ReservationErrorDialog(
        showReservationErrorDialog,
        ReservationErrorDialogDismiss(setShowReservationErrorDialog),
        stringResource(R.string.kids_reservation_error_performing_reservation),
    )
    // loadingDialogText is state shared with both effects, so its text can change while the flag
    // stays the same.
    LoadingDialog(showDialog = showLoadingDialog, text = loadingDialogText.value)

    // Keyed on the state: an unequal new availability state cancels the running effect and starts
    // it again, and an equal one does not rerun it.
    LaunchedEffect(availableClassroomsState) {
        availableClassroomsEffect(
            availableClassroomsState, setShowLoadingDialog, loadingDialogText, context, viewModel,
            setShowNoVacancyAvailableDialog, setShowAvailabilityErrorDialog,
        )
    }
    // Restarts in the same way on each new reservation response.
    LaunchedEffect(reservationResponseState) {
        reservationResponseEffect(
            reservationResponseState, loadingDialogText, context, setShowLoadingDialog,
            setShowReservationDoneDialog, setShowReservationErrorDialog,
        )
    }

    Column {
        titleWithIcon(
            icon = R.drawable.ic_menu_diary,
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            firstTitle = stringResource(R.string.kid_new_reservation_first_title),
            firstSubtitle = stringResource(R.string.kid_new_reservation_second_title),
        )
        DropDownSurface(selectedDate, dropDownDates, viewModel)

        // Until availability is processed, only the title and the date drop-down are drawn, with
        // no kid list and no button.
        if (availableClassroomsState.isProcessed()) {
            // The weight gives the list the height left after the title, drop-down and button, so
            // the button stays at the bottom.
            LazyColumn(
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Availability, chosen classroom and selection are all keyed by kid.id here.
                items(uiState.kids) { kid ->
                    val availability = uiState.availableClassrooms[kid.id]
                    // A missing availability entry or NoClassrooms gives the message for a kid
                    // with no classroom linked, NoAvailableClassrooms gives its own message, and
                    // any other result gives no warning.
                    val warning = when (availability?.getWarnings()) {
                        null, ReservationWarnings.NoClassrooms -> stringResource(R.string.no_classroom_connected_to_kid)
                        ReservationWarnings.NoAvailableClassrooms -> stringResource(R.string.sem_salas_disponiveis)
                        else -> ""
                    }
                    // A warning disables the checkbox, and the card opens only for a selected kid
                    // with no warning; for example, a kid with NoAvailableClassrooms can neither
                    // be checked nor shown classrooms.
                    KidCheckInCard(
                        photo = kid.photo,
                        fullName = kid.fullName,
                        selectedClassroomName = uiState.selectedClassrooms[kid.id]?.label().orEmpty(),
                        onSelectClassroom = ClassroomSelectHandler(viewModel, kid),
                        checkBox = {
                            Checkbox(
                                checked = uiState.selectedKids[kid.id] == true,
                                onCheckedChange = KidSelectHandler(viewModel, kid),
                                enabled = warning.isEmpty(),
                            )
                        },
                        availableClassrooms = availability?.findAvailableClassrooms().orEmpty(),
                        expanded = warning.isEmpty() && uiState.selectedKids[kid.id] == true,
                        warning = warning,
                        selectClassLabelMessage = stringResource(R.string.kids_select_classroom_default_item_label),
                    )
                }
            }
            // Enabled when at least one selected kid also has a chosen classroom; for example, two
            // kids checked with only one classroom chosen still enables it.
            CustomLargeButton(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                text = stringResource(R.string.label_reservation),
                onClick = { viewModel.saveReservation() },
                enabled = viewModel.selectedKids().any { uiState.selectedClassrooms[it.id] != null },
            )
        }
    }
}

