package app.velocity

import app.geometry.Point

internal data class VelocityEstimate(
    /**
     * The computed velocity, in pixels per second.
     */
    val pixelsPerSecond: Point,

    /**
     * Confidence of the estimate.
     */
    val confidence: Float,

    /**
     * The time in milliseconds between the oldest and the newest sample used for the estimate.
     */
    val durationMillis: Long,

    /**
     * The position of the newest sample relative to the oldest sample used for the estimate.
     */
    val offset: Point
) {
    companion object {
        /**
         * An estimate that indicates no movement.
         */
        val ZERO = VelocityEstimate(Point.Zero, 1f, 0L, Point.Zero)
    }
}
