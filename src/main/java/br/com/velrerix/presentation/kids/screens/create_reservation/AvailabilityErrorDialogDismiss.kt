/*
 * Closes the availability error dialog by passing false to the setter it was built with.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation

internal class AvailabilityErrorDialogDismiss(
    private val setShowAvailabilityErrorDialog: (Boolean) -> Unit,
) : () -> Unit
{
    override operator fun invoke() {
        setShowAvailabilityErrorDialog(false)
    }
}
