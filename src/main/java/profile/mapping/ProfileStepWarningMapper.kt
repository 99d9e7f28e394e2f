/*
 * Converts a ProfileStepWarningResponse into a ProfileStepWarning by copying its text and image
 * unchanged.
 */
package profile.mapping

import br.com.velrerix.data.network.model.profile.ProfileStepWarningResponse
import br.com.velrerix.domain.model.profile.ProfileStepWarning
import mapper.Mapper

class ProfileStepWarningMapper : Mapper<ProfileStepWarningResponse, ProfileStepWarning> {

    override fun map(input: ProfileStepWarningResponse): ProfileStepWarning {
        return ProfileStepWarning(
            text = input.text,
            image = input.image
        )
    }
}
