/*
 * Converts a network ProfileFlowResponse into a domain ProfileFlow: title, progress, section and
 * nextType are copied, and the step list goes through the injected step list mapper.
 */
package profile.mapping

import br.com.velrerix.data.network.model.profile.ProfileFlowResponse
import br.com.velrerix.data.network.model.profile.ProfileStepResponse
import br.com.velrerix.domain.model.profile.ProfileFlow
import br.com.velrerix.domain.model.profile.ProfileStep
import mapper.ListMapper
import mapper.Mapper

class ProfileFlowMapper(
    private val profileStepResponseToEntityMapper: ListMapper<ProfileStepResponse, ProfileStep>
) : Mapper<ProfileFlowResponse, ProfileFlow> {

    /**
     * The mapped steps are copied into a new mutable list, so changes to the flow's steps do not
     * touch the list the mapper returned.
     */
    override fun map(input: ProfileFlowResponse): ProfileFlow {
        return ProfileFlow(
            title = input.title,
            progress = input.progress,
            section = input.section,
            steps = profileStepResponseToEntityMapper.map(input.steps).toMutableList(),
            nextType = input.nextType
        )
    }
}
