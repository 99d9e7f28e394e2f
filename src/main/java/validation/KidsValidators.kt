/*
 * Field checks for the kids and guardian forms, each a FieldValidator that gives an error string
 * resource or null. TextValidator covers the required and maximum-length checks, and its
 * subclasses only fix the limit. CpfValidator and EmailValidator also act as
 * CpfValidationDelegation, so profile fields use them too; their isValid passes flag true, so the
 * field is always required there. In every check, an empty value passes when flag is false.
 */
package validation

import android.text.InputType
import android.widget.EditText
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Gender
import br.com.velrerix.domain.model.kids.Kinship
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import mask.Regression

/** Text that must be there when [flag] is set, and no longer than [maxLength]. */
open class TextValidator(private val maxLength: Int) : FieldValidator<String>() {
    /**
     * Blank is checked before length, so a required blank value gets the required error. Length
     * counts spaces too.
     */
    override fun check(value: String, flag: Boolean): Int? = when {
        flag && value.isBlank() -> R.string.validation_required_field
        value.length > maxLength -> R.string.validation_too_long
        else -> null
    }
}

class NameValidator : TextValidator(120)

class NicknameValidator : TextValidator(60)

class FoodRestrictionsValidator : TextValidator(120)

class AllergyRestrictionsValidator : TextValidator(120)

class SpecialNeedsValidator : TextValidator(120)

/** A photo (its URI) when [flag] asks for one. */
class PhotoValidator : TextValidator(Int.MAX_VALUE)

/** A birthdate typed as the eight digits of dd/MM/yyyy (with or without the slashes), not in the future. */
class BirthdateValidator : FieldValidator<String>() {
    override fun check(value: String, flag: Boolean): Int? {
        // Only digits are kept, so "01/02/2020" and "01022020" give the same date.
        val digits = value.filter { it.isDigit() }
        if (digits.isEmpty()) return if (flag) R.string.validation_required_field else null
        val date = try {
            // Non-lenient, so "31022020" throws instead of rolling over into March. parse reads
            // from the start and can ignore extra trailing digits, so the length is checked below.
            SimpleDateFormat("ddMMyyyy", Locale.US).apply { isLenient = false }.parse(digits)
        } catch (e: ParseException) {
            null
        }
        // Eight digits are needed and the date may not be after now. Today passes, because its
        // midnight is earlier than the current time.
        return if (digits.length != 8 || date == null || date.after(Date())) R.string.validation_invalid_date else null
    }
}

class GenderValidator : FieldValidator<Gender>() {
    /**
     * NONE means nothing was chosen.
     */
    override fun check(value: Gender, flag: Boolean): Int? =
        if (flag && value == Gender.NONE) R.string.validation_required_field else null
}

class KinshipValidator : FieldValidator<Kinship>() {
    override fun check(value: Kinship, flag: Boolean): Int? =
        if (flag && value == Kinship.NONE) R.string.validation_required_field else null
}

/** A CPF: eleven digits (mask aside) with both check digits right. */
class CpfValidator : FieldValidator<String>(), CpfValidationDelegation {
    override fun isValid(text: String): Int? = check(text, true)

    /** The profile sends the CPF's digits only. */
    override fun format(text: String): String = normalize(text)

    override fun getInputType(): Int = InputType.TYPE_CLASS_NUMBER

    override fun getWatcher(editText: EditText) = Regression(editText, "###.###.###-##")

    /**
     * Example: 123.456.789-09. The first nine digits weighted 10 down to 2 sum to 210, and 2100 %
     * 11 = 10, then % 10 = 0, which matches digit 0. Weights 11 down to 2 over ten digits sum to
     * 255, and 2550 % 11 = 9, which matches the last digit.
     */
    override fun check(value: String, flag: Boolean): Int? {
        val digits = value.filter { it.isDigit() }.map { it - '0' }
        if (digits.isEmpty()) return if (flag) R.string.validation_required_field else null
        // Repeated digits such as 11111111111 satisfy the check-digit math, so they are rejected
        // here.
        if (digits.size != 11 || digits.distinct().size == 1) return R.string.validation_invalid_cpf
        fun checkDigit(count: Int): Int =
            (digits.take(count).mapIndexed { i, d -> d * (count + 1 - i) }.sum() * 10 % 11) % 10
        return if (checkDigit(9) == digits[9] && checkDigit(10) == digits[10]) null else R.string.validation_invalid_cpf
    }
}

class EmailValidator : FieldValidator<String>(), CpfValidationDelegation {
    override fun isValid(text: String): Int? = check(text, true)

    override fun getInputType(): Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

    override fun check(value: String, flag: Boolean): Int? = when {
        // The blank test comes before trimming, and the address is checked trimmed, so spaces
        // around it still pass.
        value.isBlank() -> if (flag) R.string.validation_required_field else null
        !EmailUtils.isValidEmail(value.trim()) -> R.string.validation_invalid_email
        else -> null
    }
}

/** A phone number without its country code: eight to eleven digits. */
class PhoneValidator : FieldValidator<String>() {
    override fun check(value: String, flag: Boolean): Int? {
        // Only digits are counted, so the mask and "+" are ignored. "+55 11 91234-5678" has 13
        // digits and is invalid.
        val digits = value.count { it.isDigit() }
        return when {
            digits == 0 -> if (flag) R.string.validation_required_field else null
            digits !in 8..11 -> R.string.validation_invalid_phone
            else -> null
        }
    }
}
