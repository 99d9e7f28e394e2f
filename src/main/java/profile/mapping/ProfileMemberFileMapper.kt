/*
 * Turns a ProfileDocumentFile into a ProfileMemberFileRequest by copying file name, resource type
 * and base64 content; no encoding or size check happens here.
 */
package profile.mapping

import br.com.velrerix.data.network.model.profile.ProfileMemberFileRequest
import document.ProfileDocumentFile
import mapper.Mapper

class ProfileMemberFileMapper : Mapper<ProfileDocumentFile, ProfileMemberFileRequest> {

    override fun map(input: ProfileDocumentFile): ProfileMemberFileRequest {
        return ProfileMemberFileRequest(
            fileName = input.fileName,
            resourceType = input.resourceType,
            base64 = input.base64
        )
    }
}
