/*
 * Pairs a point with the time, in milliseconds, it was recorded.
 */
package app.velocity

import app.geometry.Point

internal data class TimedPoint(
    val point: Point,
    val time: Long
) {
    override fun toString(): String = "PointAtTime(point=$point, time=$time)"
}
