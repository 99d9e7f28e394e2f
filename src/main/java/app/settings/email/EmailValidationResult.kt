/*
 * Outcome of an email check; errorMessageId is a string resource id and defaults to null.
 */
package app.settings.email

class EmailValidationResult(
    val valid: Boolean,
    val errorMessageId: Int? = null,
)
