package util

import validation.EmailUtils

/** Whether an e-mail address is well formed. */
object EmailValidator {
    fun isValid(email: String): Boolean = EmailUtils.isValidEmail(email)
}
