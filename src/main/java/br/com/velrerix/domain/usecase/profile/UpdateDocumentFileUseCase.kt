package br.com.velrerix.domain.usecase.profile

import br.com.velrerix.common.model.Result
import document.ProfileDocument
import document.ProfileDocumentFile
import document.ProfileMemberDocumentSubmit
import presentation.helpers.FileBase64Encoder
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.apache.commons.lang.StringUtils
import app.live.repository.ProfileDataSource
import session.SessionManager

class UpdateDocumentFileUseCase(private val repository: ProfileDataSource) {

    /**
     * Update a document file for the member.
     *
     * @param documentId the ID of the document to be updated.
     * @param name the name of the document; it usually comes in the format "document_<<document_name>>".
     * @param path the path of the file.
     */
    suspend fun updateDocumentFile(documentId: Int, name: String, path: String): Flow<Result<ProfileDocument>> {
        // With no '.' in the path the extension is empty, giving the mime type "image/".
        val extension = StringUtils.substringAfterLast(path, ".")

        // The comparison is case-sensitive: "a.pdf" gives "application/pdf", "a.PDF" gives
        // "image/PDF".
        val mimeType: String = if (extension == "pdf") "application/$extension" else "image/$extension"
        // e.g. "data:application/pdf;base64," is prefixed to the encoded content.
        val encodedFileHeader = String.format("data:%s;base64,", mimeType)
        val base64 = FileBase64Encoder.encode(File(path))
        val imageDataUri = "$encodedFileHeader$base64"
        val docType = if(mimeType.contains("image")) "image"; else "file"
        // Throws before any flow exists if no member is logged in.
        val member = requireNotNull(SessionManager.getInstance().user?.memberResourceUri)
        val submit = ProfileMemberDocumentSubmit(name.removePrefix("document_"), member, ProfileDocumentFile(docType, mimeType , imageDataUri))

         // Same body as creation; only documentId selects the existing document to replace.
         return flow { emit(repository.updateMember(documentId, submit)) }
    }
}
