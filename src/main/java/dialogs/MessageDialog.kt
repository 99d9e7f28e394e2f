/*
 * Builds an AlertDialog from a title and message given as strings. It can have a positive button
 * and an optional cancel-labelled button, whose click runs its own close callback. The Builder's
 * setters chain, and build wraps the result as a LoadingDialog.
 */
package dialogs

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * A message with a title, an optional close button and a main button.
 */
class MessageDialog private constructor(dialog: AlertDialog) : LoadingDialog(dialog) {
    class Builder(private val context: Context) {
        private var cancelable = true
        private var showClose = false
        /**
         * Runs only when the close button is clicked; back press or an outside touch does not call
         * it.
         */
        private var onClose: () -> Unit = {}
        /**
         * Title and message stay null unless setContent or setTitleAndMessage is called; build
         * passes them on as they are.
         */
        private var title: String? = null
        private var message: String? = null
        private var primary: Pair<String, (DialogInterface, Int) -> Unit>? = null

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setShowCloseButton(show: Boolean) = apply { showClose = show }

        fun setOnCloseListener(listener: () -> Unit) = apply { onClose = listener }

        fun setPrimaryButton(text: String, onClick: (DialogInterface, Int) -> Unit) = apply { primary = text to onClick }

        fun setButton(text: String, onClick: (DialogInterface, Int) -> Unit) = setPrimaryButton(text, onClick)

        fun setContent(title: String, message: String) = apply {
            this.title = title
            this.message = message
        }

        fun setTitleAndMessage(title: String, message: String) = setContent(title, message)

        /**
         * The close button appears only when showClose is true, and it uses the platform's cancel
         * text.
         */
        fun build() = MessageDialog(
            AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .apply { primary?.let { (text, onClick) -> setPositiveButton(text, onClick) } }
                .apply { if (showClose) setNegativeButton(context.getString(android.R.string.cancel)) { _, _ -> onClose() } }
                .setCancelable(cancelable)
                .create(),
        )
    }
}
