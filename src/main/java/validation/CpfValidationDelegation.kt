package validation

import android.text.InputType
import android.widget.EditText
import br.com.velrerix.comevangmissaocristo.R
import mask.Regression

/**
 * A profile text field's rules: its error message ([isValid], null when valid), the value sent
 * ([format]), and the keyboard and mask of its field.
 */
interface CpfValidationDelegation {
    fun isValid(text: String): Int?

    fun format(text: String): String = text.trim()

    fun getInputType(): Int? = null

    fun getWatcher(editText: EditText): Regression? = null

    fun getMask(editText: EditText): Regression? = getWatcher(editText)

    /** The text's digits only. */
    fun normalize(text: String): String = text.filter { it.isDigit() }

    fun validate(text: String): Any? = isValid(text)
}

/** The CPF rules of the documents step. */
class CpfValidationDelegationImpl : CpfValidationDelegation by CpfValidator()

/** A CEP: eight digits, typed as 00000-000. */
class CepValidator : CpfValidationDelegation {
    override fun isValid(text: String): Int? =
        if (normalize(text).length == 8) null else R.string.profile_flow_errors_invalid_cep

    override fun getInputType(): Int = InputType.TYPE_CLASS_NUMBER

    override fun getWatcher(editText: EditText) = Regression(editText, "#####-###")
}

/** A full name: at least a first name and a surname. */
class FullNameValidator : CpfValidationDelegation {
    override fun isValid(text: String): Int? =
        if (text.trim().split(Regex("\\s+")).count { it.isNotEmpty() } >= 2) null else R.string.profile_error_full_name_invalid

    override fun getInputType(): Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
}

/** Any text that is not blank. */
class DefaultValidator : CpfValidationDelegation {
    override fun isValid(text: String): Int? = if (text.isBlank()) R.string.profile_flow_errors_empty_field else null
}
