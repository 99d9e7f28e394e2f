/*
 * Closes the reservation error dialog by passing false to its setter; nothing else happens.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation

internal class ReservationErrorDialogDismiss(
    private val setShowReservationErrorDialog: (Boolean) -> Unit
) : () -> Unit
{
    override operator fun invoke() {
        setShowReservationErrorDialog(false)
    }
}
