package o4

import br.com.velrerix.data.network.model.member_profile.MemberProfileResponse
import br.com.velrerix.domain.model.member_profile.MemberProfile
import mapper.Mapper

/**
 * The member record as the app keeps it: the fields derived from others (church name, location,
 * profile type) are filled in, and absent documents become an empty list.
 */
class MemberProfileMapper : Mapper<MemberProfileResponse, MemberProfile> {
    @Suppress("USELESS_ELVIS")
    override fun map(input: MemberProfileResponse): MemberProfile = input.copy(
        documents = input.documents ?: emptyList(),
        tertiaryGroupName = input.tertiaryGroup?.name,
        tertiarygroup_name = input.tertiaryGroup?.name,
        location = input.full_address,
        profile_type = input.profile_type_obj?.name,
    )
}
