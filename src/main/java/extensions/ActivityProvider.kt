/*
 * Walks a context's wrapper chain down to the FragmentActivity it belongs to.
 */
package extensions

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity

/** The activity behind a view's or a dialog's context. */
object ActivityProvider {
    fun findActivity(context: Context): FragmentActivity {
        var current = context
        while (current !is FragmentActivity) {
            // Each pass unwraps one ContextWrapper layer; a context that is neither an activity
            // nor a wrapper ends the walk with IllegalArgumentException.
            current = (current as? ContextWrapper)?.baseContext
                ?: throw IllegalArgumentException("$context is not an activity's context")
        }
        return current
    }
}
