/*
 * Converts a checkbox response into a ProfileStepCheckbox by copying text, name, value, deep link
 * action, the disable flags and the default value as they are.
 */
package profile.mapping

import br.com.velrerix.data.network.model.profile.ProfileStepCheckboxResponse
import br.com.velrerix.domain.model.profile.ProfileStepCheckbox
import mapper.Mapper

class ProfileStepCheckboxMapper : Mapper<ProfileStepCheckboxResponse, ProfileStepCheckbox> {

    /**
     * Both disableField and disabled are carried over separately; this mapper does not merge or
     * reconcile them.
     */
    override fun map(input: ProfileStepCheckboxResponse): ProfileStepCheckbox {
        return ProfileStepCheckbox(
            text = input.text,
            name = input.name,
            value = input.value,
            deepLinkAction = input.deepLinkAction,
            disableField = input.disableField,
            disabled = input.disabled,
            defaultValue = input.defaultValue
        )
    }
}
