package dialogs

import android.app.Dialog

/**
 * The base of the app's dialogs that a screen keeps as its current one: shown, then dismissed when
 * the next one comes.
 */
open class LoadingDialog(protected val dialog: Dialog) {
    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    fun cancel() = dialog.cancel()

    val isShowing: Boolean get() = dialog.isShowing

    fun setOnDismissListener(listener: () -> Unit) = dialog.setOnDismissListener { listener() }
}
