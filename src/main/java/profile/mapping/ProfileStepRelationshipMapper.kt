/*
 * Converts a ProfileStepRelationshipResponse into a ProfileStepRelationship by copying the related
 * key and related value unchanged, without checks or defaults.
 */
package profile.mapping

import br.com.velrerix.data.network.model.profile.ProfileStepRelationshipResponse
import br.com.velrerix.domain.model.profile.ProfileStepRelationship
import mapper.Mapper

class ProfileStepRelationshipMapper : Mapper<ProfileStepRelationshipResponse, ProfileStepRelationship> {

    override fun map(input: ProfileStepRelationshipResponse): ProfileStepRelationship {
        return ProfileStepRelationship(
            relatedKey = input.relatedKey,
            relatedValue = input.relatedValue
        )
    }
}
