/*
 * Closes the no-classroom dialog by passing false to the setter it was built with.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation

internal class NoClassroomDialogDismiss(
    private val setShowNoClassroomAvailableDialog: (Boolean) -> Unit
) : () -> Unit
{
    override operator fun invoke() {
        setShowNoClassroomAvailableDialog(false)
    }
}
