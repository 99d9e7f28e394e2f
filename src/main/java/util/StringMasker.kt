package util

import java.text.Normalizer

/**
 * Text helpers of the profile screens: masking, accent-free comparison and emptiness.
 */
object StringMasker {
    /** Keeps the first and last characters and puts [mask] in place of the others. */
    fun maskString(text: String, mask: String): String =
        if (text.length <= 2) text else text.first() + mask.repeat(text.length - 2) + text.last()

    @JvmStatic
    fun isNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    fun hasText(text: String?): Boolean = !text.isNullOrBlank()

    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    /** The text without its accents, e.g. "São José" gives "Sao Jose". */
    fun normalize(text: String): String =
        Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "")
}
