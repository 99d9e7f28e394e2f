package app.unit

/**
 * A velocity in pixels per second along each axis.
 */
data class Velocity(val x: Float, val y: Float)
