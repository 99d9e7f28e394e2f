package app.velocity

/**
 * Least-squares fit of a polynomial of the given degree through the points (x[h], y[h]), by a QR
 * decomposition (Gram-Schmidt) of the matrix of powers of x. coefficients[i] goes with x^i.
 * confidence is the coefficient of determination (1 when y does not vary).
 *
 * @throws IllegalArgumentException when the sizes differ, there is no point, the degree is below 1
 * or the powers of x are linearly dependent (repeated x values, or no more points than the
 * degree).
 */
internal fun fitPolynomial(x: List<Float>, y: List<Float>, degree: Int): PolynomialFit {
    require(degree >= 1) { "The degree must be at least 1" }
    require(x.size == y.size) { "x and y must have the same size" }
    require(x.isNotEmpty()) { "At least one point is needed" }

    val m = x.size
    val n = degree + 1

    // a: row i holds x^i for every point.
    val a = VectorGrid(n, m)
    for (h in 0 until m) {
        a.setValue(0, h, 1f)
        for (i in 1 until n) {
            a.setValue(i, h, a.getValue(i - 1, h) * x[h])
        }
    }

    // Orthonormalise the rows of a into q; r is upper triangular with a = r^T q.
    val q = VectorGrid(n, m)
    val r = VectorGrid(n, n)
    for (j in 0 until n) {
        for (h in 0 until m) {
            q.setValue(j, h, a.getValue(j, h))
        }
        for (i in 0 until j) {
            val dot = q.getRow(j).dot(q.getRow(i))
            for (h in 0 until m) {
                q.setValue(j, h, q.getValue(j, h) - dot * q.getValue(i, h))
            }
        }
        val norm = q.getRow(j).getMagnitude()
        if (norm < 0.000001f) {
            throw IllegalArgumentException("Vectors are linearly dependent or zero so no solution")
        }
        for (h in 0 until m) {
            q.setValue(j, h, q.getValue(j, h) / norm)
        }
        for (i in 0 until n) {
            r.setValue(j, i, if (i < j) 0f else q.getRow(j).dot(a.getRow(i)))
        }
    }

    // Back substitution: r b = q y.
    val yVector = FloatVector(m)
    for (h in 0 until m) {
        yVector.setValue(h, y[h])
    }
    val b = FloatArray(n)
    for (i in n - 1 downTo 0) {
        var value = q.getRow(i).dot(yVector)
        for (j in n - 1 downTo i + 1) {
            value -= r.getValue(i, j) * b[j]
        }
        b[i] = value / r.getValue(i, i)
    }

    val mean = y.sum() / m
    var residual = 0f
    var total = 0f
    for (h in 0 until m) {
        var fitted = 0f
        var power = 1f
        for (i in 0 until n) {
            fitted += b[i] * power
            power *= x[h]
        }
        residual += (y[h] - fitted) * (y[h] - fitted)
        total += (y[h] - mean) * (y[h] - mean)
    }
    val confidence = if (total > 0.000001f) 1f - residual / total else 1f

    return PolynomialFit(b.toList(), confidence)
}
