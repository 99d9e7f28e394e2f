/*
 * Validates a field's value as an email address: the base validation runs first, then a failed
 * email check throws InvalidEmailThrowable rather than returning false.
 */
package app.email

import app.field.FieldValidator
import app.field.MandatoryFieldDelegation
import validation.EmailUtils
import br.com.velrerix.domain.model.fields.email.InvalidEmailThrowable

class EmailFieldValidator(value: String, mandatoryFieldDelegation: MandatoryFieldDelegation) :
    FieldValidator(value, mandatoryFieldDelegation) {

    override fun validate(): Boolean {
        // The base result is ignored, so only a throw from the base validation stops the email
        // check.
        super.validate()
        if (!EmailUtils.isValidEmail(value)) {
            throw InvalidEmailThrowable()
        }
        return true
    }
}
