/*
 * A pixel position; minus gives the offset from another point.
 */
package app.geometry

/**
 * A position in pixels.
 */
data class Point(val x: Float, val y: Float) {

    operator fun minus(other: Point): Point = Point(x - other.x, y - other.y)

    companion object {
        val Zero = Point(0f, 0f)
    }
}
