/*
 * Wraps one step argument as a selectable row whose selected flag starts true when the step's
 * value equals the argument's value.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.choices

import androidx.lifecycle.MutableLiveData
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.domain.model.profile.ProfileStepArg

class ProfileStepChoiceItem(profileStep: ProfileStep, private val arg: ProfileStepArg) {
    val selected = MutableLiveData(profileStep.value == arg.value)
    val title get() = arg.deepLinkAction
    val name get() = arg.title
    val value get() = arg.value
}
