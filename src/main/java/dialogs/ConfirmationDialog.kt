/*
 * Builds an AlertDialog from the settings the nested Builder collects and wraps it, so callers
 * only show or dismiss it. It does not extend LoadingDialog, so it has no cancel or dismiss
 * listener.
 */
package dialogs

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * A question with a title, a message and a confirm and a deny button.
 */
class ConfirmationDialog private constructor(private val dialog: AlertDialog) {
    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    class Builder(private val context: Context) {
        private var cancelable = true
        // Zero means no resource was chosen, and build then skips setTitle; message follows the
        // same rule.
        @StringRes private var title = 0
        @StringRes private var message = 0
        // Each button is kept as its label paired with its click handler; null leaves that button
        // off the dialog.
        private var positive: Pair<String, (DialogInterface, Int) -> Unit>? = null
        private var negative: Pair<String, (DialogInterface, Int) -> Unit>? = null

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        // This alias, like title, positiveButton and negativeButton, only forwards to its set
        // method, so both spellings change the same fields.
        fun cancelable(cancelable: Boolean) = setCancelable(cancelable)

        fun setTexts(@StringRes title: Int, @StringRes message: Int) = apply {
            this.title = title
            this.message = message
        }

        fun title(@StringRes title: Int, @StringRes message: Int) = setTexts(title, message)

        fun setPositiveButton(text: String, onClick: (DialogInterface, Int) -> Unit) = apply { positive = text to onClick }

        fun positiveButton(text: String, onClick: (DialogInterface, Int) -> Unit) = setPositiveButton(text, onClick)

        fun setNegativeButton(text: String, onClick: (DialogInterface, Int) -> Unit) = apply { negative = text to onClick }

        fun negativeButton(text: String, onClick: (DialogInterface, Int) -> Unit) = setNegativeButton(text, onClick)

        // Each call creates a new AlertDialog from the current settings, so calling it again after
        // more setters gives a second dialog.
        fun build(): ConfirmationDialog = ConfirmationDialog(
            AlertDialog.Builder(context)
                .apply { if (title != 0) setTitle(title) }
                .apply { if (message != 0) setMessage(message) }
                .apply { positive?.let { (text, onClick) -> setPositiveButton(text, onClick) } }
                .apply { negative?.let { (text, onClick) -> setNegativeButton(text, onClick) } }
                .setCancelable(cancelable)
                .create(),
        )
    }
}
