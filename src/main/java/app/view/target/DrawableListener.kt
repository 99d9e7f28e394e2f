/*
 * Drawable lifecycle callbacks whose default bodies do nothing, so implementers override only what
 * they need.
 */
package app.view.target

import android.graphics.drawable.Drawable

interface DrawableListener {
    fun onDrawableReady(drawable: Drawable?) {
        // No-op.
    }

    fun onDrawableChanged(drawable: Drawable?) {
        // No-op.
    }

    fun onDrawableCleared(drawable: Drawable) {
        // No-op.
    }
}
