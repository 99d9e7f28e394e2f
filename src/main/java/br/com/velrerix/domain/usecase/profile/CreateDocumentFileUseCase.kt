/*
 * Turns a file on disk into a base64 data URI and submits it as a new document for the member
 * stored in the session. The path's extension picks the MIME type and document type, and the name
 * loses its "document_" prefix.
 */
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

class CreateDocumentFileUseCase(private val repository: ProfileDataSource) {

    /**
     * Create a document file for the member.
     *
     * @param name the name of the document; it usually comes in the format "document_<<document_name>>".
     * @param path the path of the file.
     */
    suspend fun createDocumentFile(name: String, path: String): Flow<Result<ProfileDocument>> {
        val extension = StringUtils.substringAfterLast(path, ".")

        // Only a lowercase "pdf" gives "application/pdf"; any other extension becomes an image
        // type, so "jpg" gives "image/jpg" and "PDF" gives "image/PDF".
        val mimeType: String = if (extension == "pdf") "application/$extension" else "image/$extension"
        val encodedFileHeader = String.format("data:%s;base64,", mimeType)
        val base64 = FileBase64Encoder.encode(File(path))
        val imageDataUri = "$encodedFileHeader$base64"
        // Every non-pdf extension yields "image" here.
        val docType = if(mimeType.contains("image")) "image"; else "file"
        // Throws IllegalArgumentException when the session has no user or resource URI.
        val member = requireNotNull(SessionManager.getInstance().user?.memberResourceUri)
        val submit = ProfileMemberDocumentSubmit(name.removePrefix("document_"), member, ProfileDocumentFile(docType, mimeType , imageDataUri))

         // The flow is cold, so updateProfile runs on each collection, while the file was already
         // read eagerly.
         return flow { emit(repository.updateProfile(submit)) }
    }
}
