/*
 * Drives the kids reservation screen. It reads the view model's UI state and collects three flows:
 * day labels, available classrooms and the reservation result. It also remembers the chosen date,
 * a loading message and five dialog visibility flags. All of that is passed down, as value and
 * setter pairs, to CreateKidsReservationContent, so the popups are opened and closed there while
 * their state lives here. The three dialog composables at the end draw the warning, error and
 * success popups, and each one closes through a single action callback.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Error
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.compose.Theme
import br.com.velrerix.presentation.base.compose.widgets.custom_button.CustomLargeButton
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.CustomAlertDialog
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.ErrorDialog
import br.com.velrerix.presentation.base.compose.widgets.topbar.TopBar

@Composable
fun CreateKidsReservationMainScreen(
    viewModel: CreateKidsReservationViewModel,
    navHostController: NavHostController
) {
    // Read through .value rather than collected like the flows below, so it is a snapshot taken at
    // each recomposition.
    val uiState = viewModel.uiState.value
    val context = LocalContext.current

    // dates
    val selectedDate = remember { mutableStateOf("") }
    // collectAsState with no initial value is only available on a StateFlow, so the screen
    // recomposes with each new emission of day labels.
    val dropDownDates = viewModel.dayLabelsFlow.collectAsState().value

    // vacancies
    val availableClassroomsState = viewModel.availableKidsFlow.collectAsState().value
    val reservationResponseState = viewModel.reservationResultFlow.collectAsState().value

    // dialog
    val (showReservationDoneDialog, setShowReservationDoneDialog) = remember {
        mutableStateOf(
            false
        )
    }
    val (showAvailabilityErrorDialog, setShowAvailabilityErrorDialog) = remember {
        mutableStateOf(false)
    }
    val (showReservationErrorDialog, setShowReservationErrorDialog) = remember {
        mutableStateOf(
            false
        )
    }
    val (showNoClassroomAvailableDialog, setShowNoClassroomAvailableDialog) = remember {
        mutableStateOf(
            false
        )
    }
    val (showLoadingDialog, setShowLoadingDialog) = remember { mutableStateOf(false) }

    // Passed down as the MutableState itself, not its string, so the content can change the
    // loading message without a setter parameter.
    val loadingDialogText = remember { mutableStateOf("") }

    Theme {
        Scaffold(
            topBar = {
                TopBar(
                    title = stringResource(id = R.string.kid_new_reservation_toolbar_title),
                    onBackPressed = {
                        navHostController.popBackStack()
                    }
                )
            },
            content = {
                CreateKidsReservationContent(
                    showAvailabilityErrorDialog = showAvailabilityErrorDialog,
                    setShowAvailabilityErrorDialog = setShowAvailabilityErrorDialog,
                    showReservationDoneDialog = showReservationDoneDialog,
                    viewModel = viewModel,
                    setShowNoVacancyAvailableDialog = setShowNoClassroomAvailableDialog,
                    showNoVacancyAvailableDialog = showNoClassroomAvailableDialog,
                    showReservationErrorDialog = showReservationErrorDialog,
                    setShowReservationErrorDialog = setShowReservationErrorDialog,
                    showLoadingDialog = showLoadingDialog,
                    loadingDialogText = loadingDialogText,
                    reservationResponseState = reservationResponseState,
                    availableClassroomsState = availableClassroomsState,
                    setShowReservationDoneDialog = setShowReservationDoneDialog,
                    navHostController = navHostController,
                    context = context,
                    setShowLoadingDialog = setShowLoadingDialog,
                    selectedDate = selectedDate,
                    dropDownDates = dropDownDates,
                    uiState = uiState
                )
            }
        )
    }
}

@Composable
fun NoReservationAvailableDialog(action: () -> Unit, showDialog: Boolean) {
    // Shows fixed warning strings; action is wired only as the dismiss request, so the caller
    // decides what closing does.
    ErrorDialog(
        title = stringResource(id = R.string.kid_new_reservation_error_title),
        text = stringResource(id = R.string.kid_new_reservation_error_text),
        icon = { Icon(imageVector = Icons.Outlined.Warning, contentDescription = null) },
        showDialog = showDialog,
        onDismissRequest = action,
        buttonText = stringResource(id = R.string.label_back)
    )
}

@Composable
fun ReservationErrorDialog(
    showDialog: Boolean,
    action: () -> Unit,
    title: String
) {
    // The same action serves both dismissal and the Back button, so either way of closing has the
    // same effect.
    CustomAlertDialog(
        icon = { Icon(imageVector = Icons.Outlined.Error, contentDescription = null) },
        title = title,
        showDialog = showDialog,
        onDismissRequest = action,
        firstButton = {
            CustomLargeButton(
                text = stringResource(id = R.string.label_back),
                onClick = action
            )
        }
    )
}

@Composable
fun SaveReservationDialog(
    showDialog: Boolean,
    action: () -> Unit,
    kidsName: List<String>
) {
    // Builds one bullet line per name followed by a blank line and the success text; for names A
    // and B this gives "• A", "• B", an empty line, then the message. With an empty list the text
    // opens with the blank line.
    val reservationText = buildString {
        kidsName.forEach {
            appendLine("• $it")
        }
        appendLine()
        // stringResource can be called inside buildString because that builder is inline, so the
        // call stays in the composable scope.
        append(stringResource(id = R.string.kids_reservation_success_text))
    }
    CustomAlertDialog(
        icon = { Icon(imageVector = Icons.Outlined.Check, contentDescription = null) },
        title = stringResource(id = R.string.kids_reservation_success_title),
        showDialog = showDialog,
        text = reservationText,
        firstButton = {
            CustomLargeButton(
                text = stringResource(id = R.string.label_close),
                onClick = action,
                color = MaterialTheme.colors.primary
            )
        },
        onDismissRequest = action
    )
}
