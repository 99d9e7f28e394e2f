/*
 * Converts a network ProfileStepResponse into a domain ProfileStep. Plain fields are copied, while
 * checkbox, warning and relationship each go through an injected object mapper and args through an
 * injected list mapper. The result is built fresh on each call and shares no state with earlier
 * calls.
 */
package profile.mapping

import br.com.velrerix.data.network.model.profile.ProfileStepArgResponse
import br.com.velrerix.data.network.model.profile.ProfileStepCheckboxResponse
import br.com.velrerix.data.network.model.profile.ProfileStepRelationshipResponse
import br.com.velrerix.data.network.model.profile.ProfileStepResponse
import br.com.velrerix.data.network.model.profile.ProfileStepWarningResponse
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.domain.model.profile.ProfileStepArg
import br.com.velrerix.domain.model.profile.ProfileStepCheckbox
import br.com.velrerix.domain.model.profile.ProfileStepRelationship
import br.com.velrerix.domain.model.profile.ProfileStepWarning
import mapper.ListMapper
import mapper.Mapper
import mapper.ObjectMapper

/**
 * Takes the four nested mappers by constructor, so the types injected here decide how each nested
 * part is converted.
 */
class ProfileStepMapper(
    private val profileStepCheckboxResponseToEntityMapper:
        ObjectMapper<ProfileStepCheckboxResponse, ProfileStepCheckbox>,
    private val profileStepWarningResponseToEntityMapper:
        ObjectMapper<ProfileStepWarningResponse, ProfileStepWarning>,
    private val profileStepArgsResponseToEntityMapper:
        ListMapper<ProfileStepArgResponse, ProfileStepArg>,
    private val profileStepRelationshipResponseToEntityMapper:
        ObjectMapper<ProfileStepRelationshipResponse, ProfileStepRelationship>
) : Mapper<ProfileStepResponse, ProfileStep> {

    /**
     * Fields that change on the way: completeInformation turns a missing value into true, editable
     * and viewable become isEditable and isViewable, and args are copied into a mutable list.
     */
    override fun map(input: ProfileStepResponse): ProfileStep {
        // The step's value is always set to null here, whatever the response holds; a step with
        // completeInformation null comes out with true, while false stays false.
        return ProfileStep(
            field = input.field,
            type = input.type,
            title = input.title,
            secondTitle = input.secondTitle,
            description = input.description,
            subtitle = input.subtitle,
            name = input.name,
            optional = input.optional,
            deepLinkAction = input.deepLinkAction,
            deepLinkKey = input.deepLinkKey,
            deepLinkJump = input.deepLinkJump,
            checkbox = profileStepCheckboxResponseToEntityMapper.map(input.checkbox),
            warning = profileStepWarningResponseToEntityMapper.map(input.warning),
            completeInformation = input.completeInformation ?: true,
            args = profileStepArgsResponseToEntityMapper.map(input.args).toMutableList(),
            isEditable = input.editable,
            isViewable = input.viewable,
            relationship = profileStepRelationshipResponseToEntityMapper.map(input.relationship),
            value = null
        )
    }
}
