/*
 * Dismiss callback that hides the error dialog by passing false to its flag setter.
 */
package br.com.velrerix.presentation.kids.screens.check_in

internal class ShowErrorDialogDismiss(
    private val setShowErrorDialog: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        setShowErrorDialog(false)
    }
}
