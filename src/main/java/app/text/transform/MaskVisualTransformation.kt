/*
 * Formats raw input through a '#'-slot mask for Compose text fields: filter interleaves the mask's
 * literal characters with typed characters, and the offset mapping converts cursor positions by
 * counting slots.
 */
package app.text.transform

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import kotlin.math.absoluteValue

// In the mask, '#' marks a slot for an input character; any other character is inserted as-is.
class MaskVisualTransformation(private val mask: String) : VisualTransformation {
    /**
     * Despite the name, holds the positions of literal non-'#' characters, which filter copies
     * into the output.
     */
    private val editableIndices = mask.indices.filter { mask[it] != '#' }

    override fun filter(text: AnnotatedString): TransformedText {
        var outputString = ""
        var index = 0

        // Copies any literal run before each typed char, so mask "###-##" turns "12345" into
        // "123-45"; literals after the last typed char are not emitted.
        text.forEachIndexed { _, char ->
            while (editableIndices.contains(index)) {
                outputString += mask[index]
                index += 1
            }

            outputString += char
            index += 1
        }

        return TransformedText(AnnotatedString(outputString), offsetMapping())
    }

    private fun offsetMapping(): OffsetMapping = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            if (offset.absoluteValue == 0) return 0
            var str = mask
            var count = 0

            str.forEachIndexed { index, c ->
                if (c == '#')
                    ++count
                // Returns the position just after the offset-th slot; offset 4 on "###-##" stops
                // at index 4, giving 5.
                if (count >= offset.absoluteValue) {
                    str = str.substring(0, index)
                    return str.length + 1
                }
            }

            return str.length + 1
        }

        override fun transformedToOriginal(offset: Int) = mask.take(offset.absoluteValue)
            .count { it == '#' }
    }
}
