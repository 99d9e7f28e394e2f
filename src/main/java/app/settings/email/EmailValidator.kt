/*
 * Checks an email with EmailUtils.isValidEmail and returns a result carrying a generic error
 * string resource when the check fails.
 */
package app.settings.email

import br.com.velrerix.comevangmissaocristo.R
import validation.EmailUtils

class EmailValidator {
    fun validate(email: String): EmailValidationResult {
        return if (!EmailUtils.isValidEmail(email)) {
            EmailValidationResult(
                valid = false,
                errorMessageId = R.string.change_email_new_email_generic_error_message,
            )
        } else {
            EmailValidationResult(true)
        }
    }
}
