package document

/** A document file of the member, as the server keeps it. */
data class ProfileDocument(
    val id: Int,
    val resourceUri: String?,
    val name: String?,
    val documentType: String?,
    val file: String?,
)
