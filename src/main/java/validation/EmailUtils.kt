package validation

import android.util.Patterns

object EmailUtils {
    /** A non-blank address of the form name@domain.tld. */
    fun isValidEmail(email: CharSequence?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
