/*
 * Result of a curve fit: its coefficients and a confidence value.
 */
package app.velocity

internal data class PolynomialFit(
    val coefficients: List<Float>,
    val confidence: Float
)
