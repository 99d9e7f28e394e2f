/*
 * A drawable listener that also exposes the view it targets.
 */
package app.view.target

import android.view.View

interface ViewTarget<T : View> : DrawableListener {
    fun getView(): T
}
