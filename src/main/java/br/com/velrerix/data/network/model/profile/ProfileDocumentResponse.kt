package br.com.velrerix.data.network.model.profile

/** A document file the member sent (RG, CPF...), with the URL of its file. */
data class ProfileDocumentResponse(
    val id: Int,
    val resourceUri: String?,
    val name: String?,
    val documentType: String?,
    val file: String?,
)
