/*
 * Collects unlock-user UI states and replaces the fragment's current dialog to match. Processing,
 * success and error dialogs each come from the fragment's blockedUserComponent. For each handled
 * state, the shown dialog is dismissed first, then the new one is stored in currentDialog and
 * shown, so this collector never leaves two of its dialogs open together.
 */
package br.com.velrerix.presentation.donation.options

import br.com.velrerix.domain.usecase.user.UnlockUserResponse
import kotlinx.coroutines.flow.FlowCollector
import app.ui.model.UiState

class DonationResultCollector(
    val fragment: DonationsFragment
) : FlowCollector<UiState<UnlockUserResponse>> {
    override suspend fun emit(value: UiState<UnlockUserResponse>) {
        // Any state other than the three below leaves the current dialog untouched.
        when (value) {
            is UiState.Processing -> {
                // Dismissing before overwriting the reference keeps the previous dialog from
                // staying on screen with nothing left to close it.
                fragment.currentDialog?.dismiss()
                val blockedUserComponent = fragment.blockedUserComponent
                fragment.currentDialog = blockedUserComponent.processingDialog()
                fragment.currentDialog?.show()
            }

            is UiState.Processed -> {
                fragment.currentDialog?.dismiss()
                val blockedUserComponent = fragment.blockedUserComponent
                fragment.currentDialog = blockedUserComponent.successDialog()
                fragment.currentDialog?.show()
            }

            is UiState.Error -> {
                fragment.currentDialog?.dismiss()
                val blockedUserComponent = fragment.blockedUserComponent
                fragment.currentDialog = blockedUserComponent.errorDialog()
                fragment.currentDialog?.show()
            }

            else -> Unit
        }
    }
}
