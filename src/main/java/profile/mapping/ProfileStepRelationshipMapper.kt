package profile.mapping

import br.com.velrerix.data.network.model.profile.ProfileStepRelationshipResponse
import br.com.velrerix.domain.model.profile.ProfileStepRelationship
import mapper.Mapper

class ProfileStepRelationshipMapper : Mapper<ProfileStepRelationshipResponse, ProfileStepRelationship> {

    override fun map(input: ProfileStepRelationshipResponse): ProfileStepRelationship {
        // The response fields are renamed here: relatedKey becomes key and relatedValue becomes
        // value.
        return ProfileStepRelationship(
            key = input.relatedKey,
            value = input.relatedValue
        )
    }
}
