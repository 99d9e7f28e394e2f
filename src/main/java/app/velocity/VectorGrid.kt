/*
 * A float grid stored as one FloatVector per row.
 */
package app.velocity

internal class VectorGrid(rows: Int, columns: Int) {
    private val cells = Array(rows) { FloatVector(columns) }

    fun getValue(row: Int, col: Int): Float = cells[row].getValue(col)

    /**
     * Returns the stored row itself, so writes through it change the grid.
     */
    fun getRow(row: Int): FloatVector = cells[row]

    fun setValue(row: Int, col: Int, value: Float) {
        cells[row].setValue(col, value)
    }
}
