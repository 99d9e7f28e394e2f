/*
 * Turns a ProfileDocumentResponse into a ProfileDocument by copying id, resource URI, name,
 * document type and file one to one, with no defaults or checks.
 */
package profile.mapping

import br.com.velrerix.data.network.model.profile.ProfileDocumentResponse
import document.ProfileDocument
import mapper.Mapper

class ProfileDocumentMapper : Mapper<ProfileDocumentResponse, ProfileDocument> {

    override fun map(input: ProfileDocumentResponse): ProfileDocument {
        return ProfileDocument(
            id = input.id,
            resourceUri = input.resourceUri,
            name = input.name,
            documentType = input.documentType,
            file = input.file
        )
    }
}
