package validation

/** A CPF with both check digits right (mask aside), as [CpfValidator] checks it. */
fun String.isValidCpf(): Boolean = CpfValidator().validate(this, true).error == null
