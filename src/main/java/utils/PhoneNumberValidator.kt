package utils

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * Checks a typed phone number; one without its "+" dial code is read as Brazilian.
 */
object PhoneNumberValidator {
    fun isValid(phone: String): Boolean = try {
        val util = PhoneNumberUtil.getInstance()
        util.isValidNumber(util.parse(phone, "BR"))
    } catch (e: NumberParseException) {
        false
    }
}
