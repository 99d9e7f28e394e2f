/*
 * Maps each reservation request state to dialog flags, using one loading dialog whose text this
 * effect overwrites while saving.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation

import android.content.Context
import androidx.compose.runtime.MutableState
import app.ui.model.UiState
import br.com.velrerix.comevangmissaocristo.R

// Shows the loading, done or error dialog according to the reservation request state.
internal suspend fun reservationResponseEffect(
    reservationResponseState: UiState<String>,
    loadingDialogText: MutableState<String>,
    context: Context,
    setShowLoadingDialog: (Boolean) -> Unit,
    setShowReservationDoneDialog: (Boolean) -> Unit,
    setShowReservationErrorDialog: (Boolean) -> Unit,
) {
    when (reservationResponseState) {
        is UiState.Processing -> {
            // The text is replaced before the dialog is shown, so the shared loading dialog reads
            // as saving rather than any earlier message.
            loadingDialogText.value = context.getString(R.string.kids_saving_reservation)
            setShowLoadingDialog(true)
        }

        is UiState.Processed -> {
            // The response string is not read; any processed result counts as a finished
            // reservation.
            setShowLoadingDialog(false)
            setShowReservationDoneDialog(true)
        }

        is UiState.Error -> {
            // Failure hides the loading dialog and shows the error dialog, leaving the done dialog
            // untouched.
            setShowLoadingDialog(false)
            setShowReservationErrorDialog(true)
        }

        is UiState.Idle -> {
            // No-op
        }
    }
}
