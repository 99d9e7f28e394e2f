package fullname

import app.field.MandatoryFieldDelegation
import br.com.velrerix.domain.model.fields.fullname.InvalidFullNameThrowable

/** A full name: required, with at least a first and a last name; [validate] gives it trimmed. */
class FullNameValidator(private val value: String, private val mandatoryFieldDelegation: MandatoryFieldDelegation) {
    fun validate(): String {
        mandatoryFieldDelegation.checkMandatory(value)
        val name = value.trim()
        if (name.split(Regex("\\s+")).size < 2) throw InvalidFullNameThrowable()
        return name
    }
}
