/*
 * A fixed-size float vector, zero-filled, with dot product and length.
 */
package app.velocity

import kotlin.math.sqrt

internal class FloatVector(val size: Int) {
    private val values: Array<Float> = Array(size) { 0f }

    fun getValue(index: Int): Float {
        return values[index]
    }

    fun setValue(index: Int, value: Float) {
        values[index] = value
    }

    /**
     * Loops over this vector's size, so other must be at least as long; (3, 4) has magnitude 5.
     */
    fun dot(other: FloatVector): Float {
        var result = 0f
        for (i in 0 until size) {
            result += getValue(i) * other.getValue(i)
        }
        return result
    }

    fun getMagnitude(): Float {
        return sqrt(this.dot(this))
    }
}
