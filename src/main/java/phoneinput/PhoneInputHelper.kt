package phoneinput

import com.google.i18n.phonenumbers.PhoneNumberUtil

/** How many national digits a phone field takes for a country (ISO code, e.g. "BR"). */
object PhoneInputHelper {
    private const val DEFAULT_MAX_LENGTH = 15

    /** The length of the country's example mobile number, or 15 (the longest a number can be) when it has none. */
    fun getMaxLength(countryIso: String): Int {
        val util = PhoneNumberUtil.getInstance()
        val example = util.getExampleNumberForType(countryIso, PhoneNumberUtil.PhoneNumberType.MOBILE)
        return example?.nationalNumber?.toString()?.length ?: DEFAULT_MAX_LENGTH
    }
}
