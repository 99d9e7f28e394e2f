package br.com.velrerix.presentation.base.compose.widgets.country_code_picker

import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

/**
 * Countries the picker lists, from libphonenumber's regions, with their flags.
 */
object CountryUtils {
    private val favorites = listOf("br")

    fun getAllCountries(): List<Country> {
        val util = PhoneNumberUtil.getInstance()
        return util.supportedRegions
            .map { Country(it.lowercase(), util.getCountryCodeForRegion(it).toString(), Locale("", it).displayCountry) }
            .sortedBy { it.fullName }
    }

    fun getCountriesFavorite(): List<Country> = getAllCountries().filter { it.nameCode in favorites }

    /** "br" gives the Brazilian flag emoji, made of two regional indicator symbols. */
    fun getFlag(nameCode: String): String = nameCode.uppercase()
        .map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }
        .joinToString("")
}
