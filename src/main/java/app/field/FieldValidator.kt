package app.field

/** A field's check: first that it is filled, through [mandatoryFieldDelegation]. */
open class FieldValidator(val value: String, private val mandatoryFieldDelegation: MandatoryFieldDelegation) {
    open fun validate(): Boolean {
        mandatoryFieldDelegation.checkMandatory(value)
        return true
    }
}
