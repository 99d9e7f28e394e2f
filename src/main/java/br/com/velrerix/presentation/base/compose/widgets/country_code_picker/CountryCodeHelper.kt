package br.com.velrerix.presentation.base.compose.widgets.country_code_picker

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

/** The country of a phone number from its dial code. */
object CountryCodeHelper {
    /** The country of "+<dial code>..." numbers; others, and unknown codes, are the default country. */
    fun parseCountry(phone: String): Country {
        if (!phone.startsWith("+")) return Countries.defaultCountry()
        val region = try {
            PhoneNumberUtil.getInstance().getRegionCodeForNumber(PhoneNumberUtil.getInstance().parse(phone, null))
        } catch (e: NumberParseException) {
            null
        }
        return CountryUtils.getAllCountries().firstOrNull { it.nameCode.equals(region, true) } ?: Countries.defaultCountry()
    }
}

/** The picker's starting country: Brazil. */
object Countries {
    fun defaultCountry(): Country = Country(nameCode = "br", code = "55", fullName = "Brasil")
}

/** The countries the phone pickers list first. */
object CountryPickerDefaults {
    fun preferredCountries(): String = Countries.defaultCountry().nameCode
}
