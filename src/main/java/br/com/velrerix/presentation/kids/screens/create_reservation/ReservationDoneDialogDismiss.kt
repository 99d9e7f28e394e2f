package br.com.velrerix.presentation.kids.screens.create_reservation

import androidx.navigation.NavHostController

internal class ReservationDoneDialogDismiss(
    private val setShowReservationDoneDialog: (Boolean) -> Unit,
    private val navHostController: NavHostController,
) : () -> Unit
{
    // Hides the done dialog first, then leaves the screen.
    override operator fun invoke() {
        setShowReservationDoneDialog(false)
        navHostController.popBackStack()
    }
}
