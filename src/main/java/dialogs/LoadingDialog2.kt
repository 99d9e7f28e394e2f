/*
 * Builds a progress dialog. The Builder gathers string and drawable resource ids and a cancelable
 * flag. build then lays out, in code, a horizontal row holding a spinner and the message text, and
 * hands that row to an AlertDialog. The result gets show, dismiss, cancel and the dismiss listener
 * from LoadingDialog.
 */
package dialogs

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * A dialog with a spinning progress bar, a title and a message, shown while a request runs. The
 * screen that shows it closes it with [cancel].
 */
class LoadingDialog2 private constructor(dialog: AlertDialog) : LoadingDialog(dialog) {

    class Builder(private val context: Context) {
        private var cancelable = true
        /**
         * Resource ids default to 0, meaning unset, and build then leaves out the title, icon or
         * message text.
         */
        @StringRes private var title = 0
        @StringRes private var message = 0
        @DrawableRes private var icon = 0

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        /**
         * setResTexts and title are aliases of setTexts; all three write the same two fields.
         */
        fun setResTexts(@StringRes title: Int, @StringRes message: Int) = setTexts(title, message)

        fun setIcon(@DrawableRes icon: Int) = apply { this.icon = icon }

        fun cancelable(cancelable: Boolean) = setCancelable(cancelable)

        fun title(@StringRes title: Int, @StringRes message: Int) = setTexts(title, message)

        fun setTexts(@StringRes title: Int, @StringRes message: Int) = apply {
            this.title = title
            this.message = message
        }

        fun build(): LoadingDialog2 {
            // Converts 24 dp to pixels, for example 48 px at density 2.0; toInt drops any
            // fraction.
            val padding = (24 * context.resources.displayMetrics.density).toInt()
            val content = LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding, padding, padding)
                addView(ProgressBar(context))
                addView(TextView(context).apply {
                    if (message != 0) setText(message)
                    // Only the left side is padded, which puts the gap between the spinner and the
                    // message.
                    setPadding(padding, 0, 0, 0)
                })
            }
            // When cancelable is false, back press and outside touch do not close the dialog, so
            // the screen must call cancel or dismiss.
            return LoadingDialog2(
                AlertDialog.Builder(context)
                    .apply { if (title != 0) setTitle(title) }
                    .apply { if (icon != 0) setIcon(icon) }
                    .setView(content)
                    .setCancelable(cancelable)
                    .create(),
            )
        }
    }
}
