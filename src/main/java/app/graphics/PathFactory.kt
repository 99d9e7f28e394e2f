/*
 * Builds an android Path sized to a given width and height.
 */
package app.graphics

import android.graphics.Path

interface PathFactory {
    fun createPath(width: Int, height: Int): Path
}
