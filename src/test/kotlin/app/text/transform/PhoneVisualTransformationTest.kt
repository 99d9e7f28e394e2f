/*
 * Checks PhoneVisualTransformation for region "BR". Typed digits come out spaced and hyphenated,
 * and offsets map both ways. A second filter call on one instance shows that nothing carries over
 * from the earlier call, and that spaces and hyphens in the input are dropped before formatting.
 * Empty input gives empty text, and offset 0 maps to 0.
 */
package app.text.transform

import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhoneVisualTransformationTest {

    @Test
    fun formatsTypedDigitsAsABrazilianPhone() {
        val result = PhoneVisualTransformation("BR").filter(AnnotatedString("11987654321"))

        assertEquals("11 98765-4321", result.text.text)
        // Digit 3 ("9") sits after the space; the end of the text maps to the end.
        assertEquals(3, result.offsetMapping.originalToTransformed(2))
        assertEquals(13, result.offsetMapping.originalToTransformed(11))
        assertEquals(2, result.offsetMapping.transformedToOriginal(3))
        // The end of the 13-character text maps back to the end of the 11 digits.
        assertEquals(11, result.offsetMapping.transformedToOriginal(13))
    }

    @Test
    fun eachFilterStartsAfreshAndSeparatorsInTheInputAreSkipped() {
        val transformation = PhoneVisualTransformation("BR")
        transformation.filter(AnnotatedString("11987654321"))

        // Of "11 98-76" only the six digits 119876 are kept, and they are formatted as a partial
        // number.
        assertEquals("11 9876", transformation.filter(AnnotatedString("11 98-76")).text.text)
    }

    @Test
    fun emptyInputGivesEmptyText() {
        val result = PhoneVisualTransformation("BR").filter(AnnotatedString(""))

        assertEquals("", result.text.text)
        assertEquals(0, result.offsetMapping.originalToTransformed(0))
    }
}
