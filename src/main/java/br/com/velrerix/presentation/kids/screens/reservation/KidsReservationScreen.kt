/*
 * Loads the reservations on each visit and shows one of three views: a loading screen, a single
 * message when loading failed or the list came back empty, or a list of cards. The branch comes
 * from the list state, but the cards come from the view model's page, a separate value. A cancel
 * runs through a second state that drives a loading dialog and an error dialog. The button for a
 * new reservation stays below whichever view shows.
 */
package br.com.velrerix.presentation.kids.screens.reservation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.ui.model.UiState
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.compose.widgets.custom_button.CustomLargeButton
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.ErrorDialog
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.LoadingDialog
import br.com.velrerix.presentation.base.compose.widgets.screen.ErrorMessageScreen
import br.com.velrerix.presentation.base.compose.widgets.screen.LoadingScreen
import br.com.velrerix.presentation.base.compose.widgets.topbar.TopBar
import br.com.velrerix.presentation.kids.navigation.KidsScreen
import br.com.velrerix.presentation.kids.screens.check_in.label
import br.com.velrerix.presentation.kids.screens.create_reservation.components.ReservationCard
import utils.DateFormatter

/**
 * The guardian's kids' reservations, each with its day and classroom and a button that cancels it;
 * a new reservation is made from here.
 */
@Composable
fun kidsReservationScreen(viewModel: KidsReservationViewModel, navHostController: NavHostController) {
    // Loaded on each visit, so a reservation made on the next screen shows when coming back.
    LaunchedEffect(Unit) { viewModel.loadInitialPage() }
    val listState = viewModel.reservationResultFlow.collectAsState().value
    val deleteState = viewModel.deleteResultFlow.collectAsState().value
    var showCancelError by remember { mutableStateOf(false) }
    // The flag is raised each time the delete state changes to an error and lowered only by
    // dismissing the dialog. A dismissed error therefore stays hidden until the state changes
    // again.
    LaunchedEffect(deleteState) { if (deleteState is UiState.Error) showCancelError = true }

    Scaffold(
        topBar = {
            TopBar(
                title = stringResource(R.string.kids_reservation_toolbar_title),
                onBackPressed = { navHostController.popBackStack() },
            )
        },
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            val reservations = viewModel.page.value.items()
            when {
                // Idle falls to the list branch, showing whatever the page holds.
                listState is UiState.Processing -> Column(Modifier.weight(1f)) { LoadingScreen(stringResource(R.string.loading)) }
                // A failed load and an empty list show the same empty message.
                listState is UiState.Error || (listState is UiState.Processed && reservations.isEmpty()) ->
                    ErrorMessageScreen(
                        modifier = Modifier.weight(1f),
                        icon = { Icon(imageVector = Icons.Filled.Info, contentDescription = null) },
                        title = stringResource(R.string.kids_reservation_empty),
                    )
                else -> LazyColumn(
                    modifier = Modifier.weight(1f),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Rows are keyed by reservation id, with 0 for a missing id.
                    items(reservations, key = { it.id ?: 0 }) { reservation ->
                        val classroom = reservation.classroom
                        // Only the part of the classroom's start before 'T' is formatted. A
                        // missing classroom or date, or a null result, leaves the day empty.
                        val day = DateFormatter.format("dd/MM/yyyy", classroom?.startDate?.substringBefore("T")).orEmpty()
                        // The tag puts the classroom label and the day, joined by ' | ', into a
                        // localised text. The cancel button sends a one-id list, and does nothing
                        // for a reservation without an id.
                        ReservationCard(
                            photo = reservation.child?.photo,
                            kidName = reservation.child?.fullName,
                            classroomTag = stringResource(R.string.kids_check_out_card_classroom_tag, "${classroom?.label().orEmpty()} | $day"),
                            cancelReservationButton = {
                                CustomLargeButton(
                                    text = stringResource(R.string.kids_reservation_cancel),
                                    onClick = { reservation.id?.let { viewModel.deleteReservation(listOf(it)) } },
                                    outlined = true,
                                    color = MaterialTheme.colors.error,
                                )
                            },
                        )
                    }
                }
            }
            // Shown below every branch, including loading and errors.
            CustomLargeButton(
                modifier = Modifier.padding(16.dp),
                text = stringResource(R.string.kids_reservation_new),
                onClick = { KidsScreen.NewKidsReservation.navigate(navHostController) },
            )
        }
    }
    // Covers the screen while a cancel is in progress.
    LoadingDialog(showDialog = deleteState is UiState.Processing, text = stringResource(R.string.loading))
    // The message comes from the delete error, but whether the dialog shows depends on the local
    // flag.
    ErrorDialog(
        title = stringResource(R.string.kids_reservation_cancel_error),
        text = (deleteState as? UiState.Error)?.message,
        showDialog = showCancelError,
        onDismissRequest = { showCancelError = false },
        buttonText = stringResource(R.string.label_back),
    )
}
