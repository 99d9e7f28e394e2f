package validation

import app.field.MandatoryFieldDelegation
import br.com.velrerix.domain.model.fields.MandatoryFieldThrowable

/** The form fields' required-value check: a blank value throws [MandatoryFieldThrowable]. */
class FieldErrorCollector : MandatoryFieldDelegation {
    override fun checkMandatory(value: String) {
        if (value.isBlank()) throw MandatoryFieldThrowable()
    }
}
