package app.field

/** Checks that a required field holds a value. */
interface MandatoryFieldDelegation {
    /** Throws MandatoryFieldThrowable when [value] is blank. */
    fun checkMandatory(value: String)
}
