package br.com.velrerix.data.network.model.profile

/** A document file to send for the member [id] (its resource URI). */
data class ProfileMemberDocumentRequest(val id: String, val documentType: String, val file: ProfileMemberFileRequest)

/** The file itself: [base64] is a data URI ("data:<mime>;base64,..."). */
data class ProfileMemberFileRequest(val fileName: String?, val resourceType: String?, val base64: String)
