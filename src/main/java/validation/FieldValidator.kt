package validation

import androidx.annotation.StringRes

/**
 * Checks one form field. [check] gives the error message of [value] or null when it is valid;
 * [flag] says whether the field is asked for (a required field, or a restriction switched on).
 * The kids form calls it as a function, the guardian form through [validate].
 */
abstract class FieldValidator<T> {
    @StringRes
    protected abstract fun check(value: T, flag: Boolean): Int?

    operator fun invoke(value: T, flag: Boolean) = KidNameError(check(value, flag))

    fun validate(value: T, flag: Boolean) = KidNameError(check(value, flag))
}

/** The outcome of a field check: the error message, or null when the value is valid. */
class KidNameError(@StringRes val error: Int?) {
    val isValid: Boolean get() = error == null

    fun errorRes(): Int? = error

    @JvmName("isValidResult")
    fun isValid(): Boolean = isValid
}
