package document

/** A document of [documentType] to send for the member [id] (its resource URI). */
data class ProfileMemberDocumentSubmit(val documentType: String, val id: String, val file: ProfileDocumentFile)
