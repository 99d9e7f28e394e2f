package br.com.velrerix.presentation.kids.screens.create_reservation

import android.content.Context
import androidx.compose.runtime.MutableState
import paging.PagedList
import app.ui.model.UiState
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Kid

/**
 * Reacts to the state of the available classrooms request:
 * - While loading, shows the loading dialog and updates its text.
 * - When loaded (UiState.Processed), hides the loading dialog and shows the
 *   "no classroom available" dialog if the view model reports no available classroom.
 * - If the request fails, hides the loading dialog and shows the error dialog.
 * - For idle state, no-op.
 *
 * @param availableClassroomsState The current UI state of available classrooms.
 * @param setShowLoadingDialog Setter to show/hide the loading dialog.
 * @param loadingDialogText Mutable state holder for the loading dialog text.
 * @param context Android context to access string resources.
 * @param viewModel The ViewModel instance used to check classroom availability.
 * @param setShowNoClassroomAvailableDialog Setter to show/hide the "no classroom available" dialog.
 * @param setShowAvailabilityErrorDialog Setter to show/hide the availability error dialog.
 */
internal suspend fun availableClassroomsEffect(
    availableClassroomsState: UiState<PagedList<Kid>>,
    setShowLoadingDialog: (Boolean) -> Unit,
    loadingDialogText: MutableState<String>,
    context: Context,
    viewModel: CreateKidsReservationViewModel,
    setShowNoClassroomAvailableDialog: (Boolean) -> Unit,
    setShowAvailabilityErrorDialog: (Boolean) -> Unit,
) {
    // Each call handles one state; Idle leaves all dialogs as they are.
    when (availableClassroomsState) {
        is UiState.Processing -> {
            setShowLoadingDialog(true)
            // Overwrites any text the reservation effect left in the shared loading dialog.
            loadingDialogText.value = context.getString(R.string.kids_loading_classrooms)
        }

        is UiState.Processed -> {
            // Loading is hidden before availability is checked, so it closes whether or not a
            // classroom is available.
            setShowLoadingDialog(false)

            // Processed only ever opens the no-classroom dialog and never hides it;
            // NoClassroomDialogDismiss closes it.
            if (!viewModel.hasAvailableClassrooms()) {
                setShowNoClassroomAvailableDialog(true)
            }
        }

        is UiState.Error -> {
            // A failed request shows the error dialog without checking availability.
            setShowLoadingDialog(false)
            setShowAvailabilityErrorDialog(true)
        }

        is UiState.Idle -> {
            // No-op
        }
    }
}
