package helpers

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/** Closes the soft keyboard over [activity]. */
fun hideKeyboard(activity: Activity) {
    val view = activity.currentFocus ?: return
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

/** Closes the soft keyboard that [view] opened over [activity]. */
fun hideKeyboard(activity: Activity, view: View) {
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

/** Closes the soft keyboard over [fragment]'s view. */
fun hideKeyboard(fragment: Fragment) {
    val view = fragment.view ?: return
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

/** The video id of a YouTube address (watch?v=, youtu.be/, embed/ or live/), or the text itself. */
fun String?.videoId(): String =
    this.orEmpty().let { url -> Regex("(?:v=|youtu\\.be/|embed/|live/)([\\w-]{6,})").find(url)?.groupValues?.get(1) ?: url }
