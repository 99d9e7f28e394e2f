/*
 * Every public function ends in the private make, either directly or through showMessage or
 * showError. The resource overloads turn their id into text with getString first, so an unknown id
 * throws there instead of being caught by the null check. Plain messages last a short time, while
 * showResLong and both error functions last long.
 */
package presentation.helpers

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import br.com.velrerix.comevangmissaocristo.R
import com.google.android.material.snackbar.Snackbar

/**
 * Snackbars shown over an activity's content; errors use the error colours, the rest the secondary
 * ones. A null message shows nothing.
 */
object SnackbarUtils {
    fun showMessage(activity: Activity, resId: Int) = showMessage(activity, activity.getString(resId))

    fun showMessage(activity: Activity, message: String?) =
        make(activity, message, Snackbar.LENGTH_SHORT, R.color.secondary, R.color.on_secondary)

    fun showSnackbar(activity: Activity, resId: Int) = showMessage(activity, resId)

    fun showMessageRes(activity: Activity, resId: Int) = showMessage(activity, resId)

    fun showRes(activity: Activity, resId: Int) = showMessage(activity, resId)

    fun showText(activity: Activity, text: String?) = showMessage(activity, text)

    fun show(activity: Activity, resId: Int) = showMessage(activity, resId)

    fun show(activity: Activity, message: String?) = showMessage(activity, message)

    /**
     * It looks the same as a plain message: short duration and secondary colours.
     */
    fun showSuccess(activity: Activity, resId: Int) = showMessage(activity, resId)

    fun showResLong(activity: Activity, resId: Int) =
        make(activity, activity.getString(resId), Snackbar.LENGTH_LONG, R.color.secondary, R.color.on_secondary)

    fun showError(activity: Activity, message: String?) =
        make(activity, message, Snackbar.LENGTH_LONG, R.color.error, R.color.on_error)

    fun showErrorSnackbar(activity: Activity, resId: Int) = showError(activity, activity.getString(resId))

    private fun make(activity: Activity, message: String?, duration: Int, background: Int, text: Int) {
        // This return is what lets the String? overloads take null without a crash.
        message ?: return
        // When the activity has no view with this id, findViewById returns null and the snackbar
        // is dropped.
        val content = activity.findViewById<View>(android.R.id.content) ?: return
        // The colours arrive as resource ids and are resolved against the activity here, so they
        // follow its theme.
        Snackbar.make(content, message, duration)
            .setBackgroundTint(ContextCompat.getColor(activity, background))
            .setTextColor(ContextCompat.getColor(activity, text))
            .show()
    }
}
