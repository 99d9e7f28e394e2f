/*
 * Formats phone input as the user types, using libphonenumber's as-you-type formatter for the
 * given region or else the default locale's country. filter rebuilds the whole result on every
 * call. buildTransformation replays the text's dialable characters through the shared formatter
 * and builds two index tables. PhoneOffsetMapping then reads those tables back by position.
 */
package app.text.transform

import android.telephony.PhoneNumberUtils
import android.text.Selection

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

import com.google.i18n.phonenumbers.PhoneNumberUtil

import java.util.Locale

class PhoneVisualTransformation(countryCode: String?) : VisualTransformation {
    private val formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode ?: Locale.getDefault().country)

    override fun filter(text: AnnotatedString): TransformedText {
        val transformation = buildTransformation(
            text,
            Selection.getSelectionEnd(text)
        )
        val formatted = AnnotatedString(transformation.formatted ?: "")
        return TransformedText(formatted, PhoneOffsetMapping(transformation))
    }

    private fun formatDigit(digit: Char, insertCursor: Boolean): String {
        return if (insertCursor) formatter.inputDigitAndRememberPosition(digit) else formatter.inputDigit(digit)
    }

    // Feeds the digits through the as-you-type formatter and records the offset mappings in both directions.
    fun buildTransformation(text: CharSequence, cursorPosition: Int): Transformation {
        var formatted: String? = null
        // Holds the pending non-separator char; feeding lags one char behind, so the cursor flag
        // raised at that char's index applies when it is fed.
        var specialCharacter = 0.toChar()
        val indexForCursor = cursorPosition - 1
        // The formatter keeps state between calls, so it is reset before the full text is
        // replayed.
        formatter.clear()
        var insertCursor = false
        text.forEachIndexed { currentIndex, next ->
            if (PhoneNumberUtils.isNonSeparator(next)) {
                if (specialCharacter != 0.toChar()) {
                    // Each input call returns the whole formatted string so far, so only the
                    // latest result is kept.
                    formatted = formatDigit(specialCharacter, insertCursor)
                    insertCursor = false
                }
                specialCharacter = next
            }
            if (currentIndex == indexForCursor) {
                insertCursor = true
            }
        }

        // Feeds the last pending char, which the loop never feeds itself.
        if (specialCharacter != 0.toChar()) {
            formatted = formatDigit(specialCharacter, insertCursor)
        }


        val originalToTransformed = mutableListOf<Int>()
        val transformedToOriginal = mutableListOf<Int>()
        var specialCharsCount = 0
        // Records each kept char's transformed index, and for every transformed index its position
        // minus separators seen up to and including it; "12 3" gives [0,1,3] and [0,1,1,2].
        formatted?.forEachIndexed { index, char ->
            if (!PhoneNumberUtils.isNonSeparator(char)) {
                specialCharsCount += 1
            } else {
                originalToTransformed.add(index)
            }
            transformedToOriginal.add(index - specialCharsCount)
        }

        // Appends a sentinel one past the end so an offset at text end maps; "12 3" ends in 4 and
        // 3, and empty input yields just [0].
        originalToTransformed.add(originalToTransformed.lastOrNull()?.inc() ?: 0)
        transformedToOriginal.add(transformedToOriginal.lastOrNull()?.inc() ?: 0)

        return Transformation(
            formatted,
            originalToTransformed,
            transformedToOriginal
        )
    }

    private class PhoneOffsetMapping(private val transformation: Transformation) : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            // Plain table lookup; an offset beyond the table throws IndexOutOfBoundsException.
            return transformation.originalToTransformed[offset]
        }

        override fun transformedToOriginal(offset: Int): Int {
            return transformation.transformedToOriginal[offset]
        }
    }

    data class Transformation(
        val formatted: String?,
        val originalToTransformed: List<Int>,
        val transformedToOriginal: List<Int>
    )
}
