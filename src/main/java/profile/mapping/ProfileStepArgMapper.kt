/*
 * Converts a ProfileStepArgResponse into a ProfileStepArg by copying type, title, value and deep
 * link action one to one, with no defaults.
 */
package profile.mapping

import br.com.velrerix.data.network.model.profile.ProfileStepArgResponse
import br.com.velrerix.domain.model.profile.ProfileStepArg
import mapper.Mapper

class ProfileStepArgMapper : Mapper<ProfileStepArgResponse, ProfileStepArg> {

    override fun map(input: ProfileStepArgResponse): ProfileStepArg {
        return ProfileStepArg(
            type = input.type,
            title = input.title,
            value = input.value,
            deepLinkAction = input.deepLinkAction
        )
    }
}
