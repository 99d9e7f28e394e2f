package document

/** The file part of a document to send; [base64] is a data URI. */
data class ProfileDocumentFile(val fileName: String?, val resourceType: String?, val base64: String)
