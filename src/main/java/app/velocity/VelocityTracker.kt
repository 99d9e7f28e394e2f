/*
 * Estimates pointer velocity from timed positions held in a 20-slot ring buffer. addPosition
 * writes samples; velocity calls computeEstimate, which walks back from the newest sample, fits x
 * and y against sample age with POLYNOMIAL_DEGREE and scales the slope to pixels per second. reset
 * clears the samples but keeps the write index.
 */
package app.velocity

import app.geometry.Point
import app.unit.Velocity
import kotlin.math.abs

class VelocityTracker {
    private val samples = arrayOfNulls<TimedPoint>(HISTORY_SIZE)
    private var index = 0
    var lastPosition: Point = Point.Zero

    fun addPosition(timeMs: Long, position: Point) {
        // The index advances before writing, so the first sample goes in slot 1 and the 21st
        // overwrites the oldest.
        index = (index + 1) % HISTORY_SIZE
        samples[index] = TimedPoint(position, timeMs)
    }

    val velocity: Velocity get() {
        val estimate = computeEstimate()
        return Velocity(estimate.pixelsPerSecond.x, estimate.pixelsPerSecond.y)
    }

    private fun computeEstimate(): VelocityEstimate {

        val x = mutableListOf<Float>()
        val y = mutableListOf<Float>()
        val w = mutableListOf<Float>()
        var sampleIndex = index
        // An empty newest slot, as after reset, means no movement.
        val last = samples[sampleIndex] ?: return VelocityEstimate.ZERO
        var sampleCount = 0
        var oldest = last

        // Walk backwards through the ring buffer, starting at the newest sample
        while (true) {
            val position = samples[sampleIndex] ?: break
            val age = (last.time - position.time).toFloat()
            val delta = abs(position.time - oldest.time).toFloat()

            // Stops at samples over 100 ms older than the newest, or more than 40 ms from the
            // previously accepted one; with samples at 10 and 60 ms, only 60 is used.
            if (age > HORIZON || delta > ASSUME_POINTER_IDLE_RESET_MILLIS) {
                break
            }

            x.add(position.point.x)
            y.add(position.point.y)
            // Ages are stored negated, so the newest sits at 0 and one 30 ms older at -30.
            w.add(-age)

            if (sampleIndex == 0) {
                sampleIndex = HISTORY_SIZE
            }
            sampleIndex--
            sampleCount++

            oldest = position

            // Caps the walk so a full buffer is not read twice.
            if (sampleCount >= HISTORY_SIZE) {
                break
            }
        }

        if (sampleCount >= MIN_SAMPLE_SIZE) {
            try {
                val xFit = fitPolynomial(w, x, POLYNOMIAL_DEGREE)
                val yFit = fitPolynomial(w, y, POLYNOMIAL_DEGREE)
                // Coefficient 1 times 1000 converts the per-millisecond slope into per second,
                // since ages are in milliseconds.
                return VelocityEstimate(
                    Point(
                        xFit.coefficients[1] * 1000,
                        yFit.coefficients[1] * 1000
                    ),
                    xFit.confidence * yFit.confidence,
                    last.time - oldest.time,
                    last.point - oldest.point
                )
            } catch (e: IllegalArgumentException) {
                return VelocityEstimate.ZERO
            }
        }
        // Fewer than three samples give zero velocity but still report span and offset.
        return VelocityEstimate(
            Point.Zero,
            1f,
            last.time - oldest.time,
            last.point - oldest.point
        )
    }

    fun reset() {
        samples.fill(null)
    }

    companion object {

        private const val MIN_SAMPLE_SIZE = 3

        /**
         * The maximum number of samples to collect.
         */
        private const val HISTORY_SIZE = 20

        /**
         * Only accept samples added in the last N milliseconds, where N is specified by this constant.
         */
        private const val HORIZON = 100f

        /**
         * Samples further apart than this many milliseconds end the history used for the estimate.
         */
        private const val ASSUME_POINTER_IDLE_RESET_MILLIS = 40f

        /**
         * Curve fitting will be done using polynomials of this degree.
         */
        private const val POLYNOMIAL_DEGREE = 2
    }
}
