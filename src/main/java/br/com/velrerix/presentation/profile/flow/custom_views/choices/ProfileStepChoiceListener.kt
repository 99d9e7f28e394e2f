/*
 * Callback that the adapter's rows fire when the user taps a choice.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.choices

interface ProfileStepChoiceListener {
    fun onChoiceSelected(option: ProfileStepChoiceItem)
}
