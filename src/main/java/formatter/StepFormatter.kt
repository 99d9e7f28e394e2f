package formatter

import android.content.Context
import br.com.velrerix.presentation.profile.flow.custom_views.church.ProfileStepChurchInitialValue
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Turns a profile step's value into the text the profile home shows for it.
 */
interface StepFormatter {
    fun format(value: Any): String
}

/** Any value as its own text. */
class DefaultFormatter : StepFormatter {
    override fun format(value: Any): String = value.toString()
}

/** The church step's value: the member's tertiary group name, or a dash without one. */
class ChurchFormatter : StepFormatter {
    override fun format(value: Any): String =
        (value as? ProfileStepChurchInitialValue)?.tertiaryGroup?.name ?: "-"
}

/** Applies [mask] ('#' takes a digit) when the value has exactly as many digits; else the value. */
private fun maskDigits(value: Any, mask: String): String {
    val digits = value.toString().filter { it.isDigit() }
    if (digits.length != mask.count { it == '#' }) return value.toString()
    val out = StringBuilder()
    var i = 0
    mask.forEach { out.append(if (it == '#') digits[i++] else it) }
    return out.toString()
}

/** 12345678901 -> 123.456.789-01. */
class CpfFormatter : StepFormatter {
    override fun format(value: Any): String = maskDigits(value, "###.###.###-##")
}

/** 123456789 -> 12.345.678-9. */
class RgFormatter : StepFormatter {
    override fun format(value: Any): String = maskDigits(value, "##.###.###-#")
}

/** Brazilian numbers with area code: 11 digits (mobile) or 10 (landline). */
class PhoneFormatter : StepFormatter {
    override fun format(value: Any): String {
        val digits = value.toString().filter { it.isDigit() }
        return if (digits.length == 11) maskDigits(digits, "(##) #####-####") else maskDigits(value, "(##) ####-####")
    }
}

/** A past date sent as yyyy-MM-dd, shown as dd/MM/yyyy; other text as it is. */
class PreviousDateFormatter(private val context: Context) : StepFormatter {
    override fun format(value: Any): String = try {
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value.toString())
        SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date!!)
    } catch (e: Exception) {
        value.toString()
    }
}
