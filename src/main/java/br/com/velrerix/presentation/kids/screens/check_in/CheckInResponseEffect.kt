/*
 * Turns the state of the check-in request into dialog flags and navigation. Processing shows the
 * loading dialog, and Error swaps it for the error dialog. Processed hides loading, builds the QR
 * code screen data from the result and the view model's kid cards, navigates there, and then
 * resets the request state.
 */
package br.com.velrerix.presentation.kids.screens.check_in

import android.content.Context
import androidx.navigation.NavHostController
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.kids.screens.qr_code.ui.QrCodeUI
import app.kids.CheckInResult
import app.ui.model.UiState

internal fun checkInResponseEffect(
    createCheckInResponse: UiState<CheckInResult>,
    setShowLoadingDialog: (Boolean) -> Unit,
    setShowErrorDialog: (Boolean) -> Unit,
    navHostController: NavHostController,
    viewModel: KidsCheckInViewModel,
    context: Context
) {
    // Idle does nothing, so both dialogs keep whatever flags the previous state left them with.
    when (createCheckInResponse) {
        is UiState.Error -> {
            setShowLoadingDialog(false)
            setShowErrorDialog(true)
        }
        is UiState.Idle -> {}
        is UiState.Processed -> {
            setShowLoadingDialog(false)

            val uiKids = viewModel.buildKidCards()

            // A null code from the result becomes an empty string, so the screen still opens. The
            // other texts come from fixed string resources.
            val ui = QrCodeUI(
                createCheckInResponse.data.code ?: "",
                uiKids,
                context.getString(R.string.kids_check_in_qrcode_title),
                context.getString(R.string.kids_check_in_qrcode_subtitle),
                context.getString(R.string.kids_qr_code_check_in_label),
                context.getString(R.string.kids_check_in_success_title),
                context.getString(R.string.kids_check_in_success_text),
                context.getString(R.string.check_in_label)
            )

            navHostController.navigateToQrCode(ui)

            // The reset runs last, after the cards have been read and navigation has been
            // requested from the still-Processed result.
            viewModel.resetCreateCheckInState()
        }
        is UiState.Processing -> {
            setShowLoadingDialog(true)
        }
    }
}
