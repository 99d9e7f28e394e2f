/*
 * Hides the soft keyboard for the fragment's activity and does nothing when the fragment has no
 * activity.
 */
package br.com.velrerix.presentation.base.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

fun Fragment.hideKeyboard() {
    activity?.let { activity ->
        val inputMethodManager: InputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With nothing focused, a new View that is not attached to a window is used, so its window
        // token is null.
        val currentFocusedView = activity.currentFocus ?: View(activity)
        inputMethodManager.hideSoftInputFromWindow(currentFocusedView.windowToken, 0)
    }
}
