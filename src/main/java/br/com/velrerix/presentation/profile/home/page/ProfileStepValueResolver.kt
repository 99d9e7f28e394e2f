/*
 * Chooses a profile step's initial value by step name, reading it from the member profile.
 */
package br.com.velrerix.presentation.profile.home.page

import br.com.velrerix.domain.model.member_profile.MemberProfile
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.profile.flow.custom_views.church.ProfileStepChurchInitialValue

object ProfileStepValueResolver {

    fun resolveInitialValue(step: ProfileStep, member: MemberProfile): Any? {
        // Two names get special values: the church step gets both the cell info flag and the
        // tertiary group, and any other name uses getValueFrom.
        return when (step.name) {
            "profile_type" -> member.profile_type_obj?.value
            "tertiarygroup_name" -> ProfileStepChurchInitialValue(member.has_cell_info, member.tertiaryGroup)
            else -> member.getValueFrom(step.name)
        }
    }
}
