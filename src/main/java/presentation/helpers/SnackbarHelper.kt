/*
 * Shows Snackbars from a string resource or plain text, with the secondary color as background and
 * on_secondary as text color. The public entry points only choose the duration. The plain ones
 * pass 0, which is Snackbar.LENGTH_LONG, and the WithCallback ones pass Snackbar.LENGTH_SHORT.
 * Each passes its choice to one of two private builders that differ only in taking a resource id
 * or a String.
 */
package presentation.helpers

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import br.com.velrerix.comevangmissaocristo.R
import com.google.android.material.snackbar.Snackbar

class SnackbarHelper {

    class SnackbarCallback

    companion object {
        fun showRes(context: Context, view: View, resId: Int) {
            showResWithDuration(context, view, resId, 0)
        }

        fun showText(context: Context, view: View, text: String) {
            showTextWithDuration(context, view, text, 0)
        }

        fun showResWithCallback(
            context: Context,
            view: View,
            resId: Int,
            callback: SnackbarCallback? = null
        ) {
            showResWithDuration(context, view, resId, Snackbar.LENGTH_SHORT, callback)
        }

        fun showTextWithCallback(
            context: Context,
            view: View,
            text: String,
        ) {
            showTextWithDuration(context, view, text, Snackbar.LENGTH_SHORT)
        }

        private fun showResWithDuration(
            context: Context,
            view: View,
            resId: Int,
            duration: Int,
            callback: SnackbarCallback? = null,
        ) {
            // Snackbar.make searches upward from view for a suitable parent, so view must be
            // attached to a window's hierarchy.
            val snackbar = Snackbar.make(view, resId, duration)
            // Colors are resolved through context, so its resources and theme decide the actual
            // values.
            snackbar.setBackgroundTint(ContextCompat.getColor(context, R.color.secondary))
            snackbar.setTextColor(ContextCompat.getColor(context, R.color.on_secondary))
            snackbar.show()
        }

        private fun showTextWithDuration(
            context: Context,
            view: View,
            text: String,
            duration: Int,
            callback: SnackbarCallback? = null,
        ) {
            val snackbar = Snackbar.make(view, text, duration)
            snackbar.setBackgroundTint(ContextCompat.getColor(context, R.color.secondary))
            snackbar.setTextColor(ContextCompat.getColor(context, R.color.on_secondary))
            snackbar.show()
        }
    }
}
