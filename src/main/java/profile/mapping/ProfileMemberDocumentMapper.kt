/*
 * Builds the request for submitting a member document: id and document type are copied, and the
 * nested file is converted by the injected file mapper.
 */
package profile.mapping

import br.com.velrerix.data.network.model.profile.ProfileMemberDocumentRequest
import br.com.velrerix.data.network.model.profile.ProfileMemberFileRequest
import document.ProfileDocumentFile
import document.ProfileMemberDocumentSubmit
import mapper.Mapper

class ProfileMemberDocumentMapper(
    private val profileMemberFileSubmitToRequestMapper:
        Mapper<ProfileDocumentFile, ProfileMemberFileRequest>
) : Mapper<ProfileMemberDocumentSubmit, ProfileMemberDocumentRequest> {

    /**
     * The file conversion is delegated, so whatever the injected mapper produces becomes the
     * request's file; ProfileMemberFileMapper has the matching types.
     */
    override fun map(input: ProfileMemberDocumentSubmit): ProfileMemberDocumentRequest {
        return ProfileMemberDocumentRequest(
            id = input.id,
            documentType = input.documentType,
            file = profileMemberFileSubmitToRequestMapper.map(input.file)
        )
    }
}
