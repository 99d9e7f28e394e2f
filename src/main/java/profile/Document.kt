package profile

/** A document the member has on record, by [type] (rg, cpf...). */
data class Document(val type: String?, val name: String?)
