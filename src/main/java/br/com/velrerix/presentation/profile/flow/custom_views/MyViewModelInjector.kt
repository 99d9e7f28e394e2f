/*
 * Casts a Context to FragmentActivity lazily, on the first read of activity. A failed cast is
 * rethrown as a ClassCastException with an explanatory message.
 */
package br.com.velrerix.presentation.profile.flow.custom_views

import android.content.Context
import androidx.fragment.app.FragmentActivity

class MyViewModelInjector(val context: Context) {

    private val activityLazy = lazy {
        try {
            context as FragmentActivity
        } catch (e: ClassCastException) {
            throw ClassCastException("Please ensure that the provided Context is a valid FragmentActivity")
        }
    }

    val activity get() = activityLazy.value
}
