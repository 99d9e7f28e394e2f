/*
 * Renders the body of the kids reservation screen: five dialogs, a date picker, a list of
 * selectable kid chips and a button that starts a reservation. All dialog flags belong to the
 * caller, which passes each one in with its setter; this function only reads the flags and calls
 * the setters. Two LaunchedEffect blocks turn changes in the reservation response state and the
 * available-classrooms state into those flag changes, and they also set the shared loading text.
 * The button calls viewModel.createReservation(), and the outcome comes back as a new
 * reservationResponseState, which the first effect then handles.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.presentation.base.compose.widgets.custom_button.CustomLargeButton
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.LoadingDialog
import br.com.velrerix.presentation.base.compose.widgets.icon_with_text.titleWithIcon
import paging.PagedList
import kids.reservation.NewReservationUi
import app.ui.model.UiState

/**
 * The caller owns every piece of state passed in here. loadingDialogText and selectedDate are the
 * only values this function writes directly; it changes everything else through the setter
 * lambdas.
 */
@Composable
internal fun CreateKidsReservationMainScreenContent(
    paddingValues: PaddingValues,
    showAvailabilityErrorDialog: Boolean,
    setShowAvailabilityErrorDialog: (Boolean) -> Unit,
    showReservationDoneDialog: Boolean,
    viewModel: CreateKidsReservationViewModel,
    setShowNoClassroomAvailableDialog: (Boolean) -> Unit,
    showNoClassroomAvailableDialog: Boolean,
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
    reservationUI: NewReservationUi
) {
    // Shows the availability error when the second effect flags a failed classroom search.
    // Dismissing it only clears its own flag.
    ReservationErrorDialog(
        showAvailabilityErrorDialog,
        { setShowAvailabilityErrorDialog(false) },
        stringResource(R.string.kids_reservation_error_searching_availability)
    )

    // Dismissing the success dialog clears its flag and also pops the back stack, so the user
    // leaves this screen. The dialog lists the names of viewModel.selectedKids, and a null name is
    // shown as an empty string.
    SaveReservationDialog(
        showReservationDoneDialog,
        {
            setShowReservationDoneDialog(false)
            navHostController.popBackStack()
        },
        viewModel.selectedKids.map { it.fullName.orEmpty() }
    )

    // This call passes the dismiss lambda first and the show flag second, which is the reverse of
    // the other dialogs.
    NoReservationAvailableDialog(
        { setShowNoClassroomAvailableDialog(false) },
        showNoClassroomAvailableDialog
    )

    ReservationErrorDialog(
        showReservationErrorDialog,
        { setShowReservationErrorDialog(false) },
        stringResource(R.string.kids_reservation_error_performing_reservation)
    )

    // The empty onDismissRequest means the user cannot close this dialog. It goes away only when
    // one of the effects below sets the flag to false.
    LoadingDialog(
        showDialog = showLoadingDialog,
        text = loadingDialogText.value,
        onDismissRequest = {}
    )

    // This effect restarts whenever the reservation state object changes. In the processing branch
    // the text is written before the dialog is shown, so the dialog opens with the saving message
    // instead of the previous one.
    LaunchedEffect(key1 = reservationResponseState) {
        reservationResponseState.onSuccess {
            setShowLoadingDialog(false)
            setShowReservationDoneDialog(true)
        }.onProcessing {
            loadingDialogText.value = context.getString(R.string.saving_reservation_loading_dialog)
            setShowLoadingDialog(true)
        }.onFailure {
            setShowReservationErrorDialog(true)
            setShowLoadingDialog(false)
        }
    }

    // On success, the no-classroom dialog opens only when viewModel.selectedKids is empty. The
    // paged list in the success state is not consulted for this check.
    LaunchedEffect(key1 = availableClassroomsState) {
        availableClassroomsState.onSuccess {
            setShowLoadingDialog(false)
            if (viewModel.selectedKids.none()) {
                setShowNoClassroomAvailableDialog(true)
            }
        }.onProcessing {
            loadingDialogText.value = context.getString(R.string.reservation_availability_loading_dialog)
            setShowLoadingDialog(true)
        }.onFailure {
            setShowAvailabilityErrorDialog(true)
            setShowLoadingDialog(false)
        }
    }

    Box(modifier = Modifier.padding(paddingValues)) {
        Column {
            titleWithIcon(
                icon = R.drawable.ic_menu_diary,
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp
                ),
                title = stringResource(R.string.kid_new_reservation_first_title) + " ",
                subtitle = stringResource(R.string.kid_new_reservation_second_title),
            )
            // The text at the top echoes selectedDate, and the dropdown below writes the chosen
            // value back into it.
            Surface(
                modifier = Modifier.padding(horizontal = 16.dp),
                content = {
                    Column() {
                        BodyText(
                            text = selectedDate.value,
                            modifier = Modifier.padding(start = 16.dp),
                            bodyStyle = BodyStyles.MEDIUM_STRONG
                        )
                        // When dropDownDates is empty, firstOrNull() returns null and orEmpty()
                        // turns that into an empty hint. The onDismiss lambda stores the picked
                        // item into selectedDate, which recomposes the BodyText above it.
                        DropDownMenuInputTextField(
                            label = stringResource(R.string.choose_reservation_date),
                            dropDownMenuItems = dropDownDates,
                            hint = dropDownDates.firstOrNull()
                                .orEmpty(),
                            fillMaxWidth = false,
                            paddingValues = PaddingValues(
                                start = 16.dp,
                                bottom = 16.dp,
                                top = 16.dp,
                                end = 16.dp
                            ),
                            textFieldIcon = R.drawable.ic_calendar_expand,
                            contentDescription = stringResource(R.string.choose_reservation_date_content_description),
                            iconSize = 16.dp,
                            onDismiss = {
                                selectedDate.value = it
                            }
                        )
                    }
                }
            )
            // The kid list and the button appear only when isProcessed() returns true; otherwise
            // only the title and the date picker are shown.
            if (availableClassroomsState.isProcessed()) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    // weight(1f) lets the list take the remaining height, so the button stays
                    // below it.
                    LazyColumn(
                        modifier = Modifier.weight(1f),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        items(reservationUI.kids.size) { index ->
                            val kid = reservationUI.kids[index]
                            // A kid missing from the selection map counts as unselected. For
                            // example, with selection = {3 to true}, kid 3 is selected while kids
                            // 4 and 5 are not.
                            val isSelected =
                                reservationUI.selection.containsKey(kid.id) && reservationUI.selection[kid.id] == true
                            // Each safe call returns null if the reservation state, its data or
                            // its reservations list is absent. When no entry's userId matches
                            // kid.id, the result is also null.
                            val reservation =
                                reservationUI.reservationsState?.data?.reservations?.firstOrNull { reservation -> reservation.userId == kid.id }
                            // When the status is null the chip is not selectable, so a kid without
                            // a status cannot be toggled.
                            val reservationStatus = reservationUI.getKidReservationStatus(kid)
                            // Toggling the chip passes the kid's matching reservation, which may
                            // be null, along with the new selected value to setSelection.
                            KidSelectionChip(
                                kidName = kid.fullName.orEmpty(),
                                status = reservationStatus,
                                isSelected = isSelected,
                                selectable = reservationStatus != null,
                                keepChecking = true,
                                onSelectedChange = {
                                    reservationUI.setSelection(
                                        id = kid.id,
                                        selected = it,
                                        reservation = reservation
                                    )
                                },
                            )
                        }
                    }
                    // Enabled only when at least one kid is selected and the kid list is not empty
                    val enabled =
                        reservationUI.selection.any { it.value } && reservationUI.kids.isNotEmpty()
                    // Selecting no kids leaves this button disabled, which is what the enabled
                    // value above computes.
                    val text = stringResource(R.string.label_reservation)
                    // The click result is not read here. Progress, success and failure instead
                    // arrive through reservationResponseState and the first LaunchedEffect.
                    CustomLargeButton(
                        modifier = Modifier.padding(
                            start = 16.dp,
                            end = 16.dp,
                            bottom = 16.dp
                        ),
                        text = text,
                        onClick = { viewModel.createReservation() },
                        enabled = enabled
                    )
                }
            }
        }
    }
}
