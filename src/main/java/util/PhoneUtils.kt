package util

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * Phone numbers as the guardian form keeps them: the form holds the national number's digits, the
 * server the number with its country's dial code in front.
 */
object PhoneUtils {
    /** The number's digits; one longer than a national number keeps its "+" (it has a dial code). */
    fun unmask(phone: String): String {
        val digits = phone.filter { it.isDigit() }
        return if (phone.trim().startsWith("+") || digits.length > MAX_NATIONAL_DIGITS) "+$digits" else digits
    }

    /** The national number's digits of [phone], without its dial code. */
    fun mask(phone: String): String {
        val raw = unmask(phone)
        if (!raw.startsWith("+")) return raw
        return try {
            PhoneNumberUtil.getInstance().parse(raw, null).nationalNumber.toString()
        } catch (e: NumberParseException) {
            raw.drop(1)
        }
    }

    private const val MAX_NATIONAL_DIGITS = 11
}
