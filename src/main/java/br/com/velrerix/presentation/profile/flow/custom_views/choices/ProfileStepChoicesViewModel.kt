/*
 * Builds choice items from the step's args of type choice_item and turns the current selection
 * into form values. isValid needs at least one item to be selected. getValidatedValue maps the
 * step's name to the first selected item's value and passes that item's title, or the step's
 * deepLinkAction when nothing is selected. getFormValue passes no values and prefers deepLinkJump.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.choices

import androidx.lifecycle.MutableLiveData
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.profile.flow.custom_views.ProfileStepViewModel
import app.profile.item.ProfileStepItem

class ProfileStepChoicesViewModel(profileStep: ProfileStep) : ProfileStepViewModel(profileStep) {
    /**
     * When args is null this holds null rather than an empty list.
     */
    val choiceItems = MutableLiveData<List<ProfileStepChoiceItem>?>(profileStep.args?.filter { arg -> arg.type == "choice_item" }?.map { arg ->
        ProfileStepChoiceItem(profileStep, arg)
    })

    private val booleanValues = hashMapOf("true" to true, "false" to false)

    // Turns "true"/"false" strings into booleans, anything else is passed through
    fun mapValue(value: Any?): Any? {
        return if (value is String && booleanValues.containsKey(value)) booleanValues[value] else value
    }

    override fun isValid() = choiceItems.value?.any { it.selected.value == true } == true

    override fun getFormValue(): ProfileStepItem = ProfileStepItem(
        profileStep,
        null,
        profileStep.deepLinkJump ?: profileStep.deepLinkAction
    )

    override fun getValidatedValue(): ProfileStepItem = ProfileStepItem(
            profileStep,
            valuesMap,
            selectedItem?.title ?: profileStep.deepLinkAction
        )


    /**
     * If several items are selected, the first one in list order wins.
     */
    val selectedItem get() = choiceItems.value?.firstOrNull { it.selected.value == true }

    val valuesMap: HashMap<String, Any?>
        get() {
            val selectedValue = this.selectedItem?.value
            // A blank string counts as no value
            val value = if (selectedValue is String && selectedValue.isBlank())
                null else
                mapValue(selectedValue)

            return hashMapOf(profileStep.name to value)
        }

    fun clearSelection() {
        // Does nothing when choiceItems is null.
        choiceItems.value?.forEach { choice ->
            choice.selected.value = false
        }
    }
}
