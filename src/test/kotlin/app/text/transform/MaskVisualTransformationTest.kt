/*
 * Checks that MaskVisualTransformation fills each # with one typed character and inserts the dots
 * and dash as literals. Partial input stops at the last digit, and offsets map across the literals
 * in both directions.
 */
package app.text.transform

import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Test

class MaskVisualTransformationTest {

    private val cpf = MaskVisualTransformation("###.###.###-##")

    @Test
    fun masksTypedDigits() {
        val result = cpf.filter(AnnotatedString("12345678901"))

        assertEquals("123.456.789-01", result.text.text)
        assertEquals(14, result.offsetMapping.originalToTransformed(11))
        assertEquals(11, result.offsetMapping.transformedToOriginal(14))
    }

    @Test
    fun partialInputShowsNoTrailingLiteralAndMapsCursorPastIt() {
        val result = cpf.filter(AnnotatedString("1234"))

        assertEquals("123.4", result.text.text)
        assertEquals(0, result.offsetMapping.originalToTransformed(0))
        assertEquals(5, result.offsetMapping.originalToTransformed(4))
        // Transformed offset 4 lies just after the dot that follows the third digit, so it maps
        // back to original offset 3.
        assertEquals(3, result.offsetMapping.transformedToOriginal(4))
    }
}
