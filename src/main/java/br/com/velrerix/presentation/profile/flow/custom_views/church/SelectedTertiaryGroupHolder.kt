/*
 * Contract for holding at most one selected group item and changing it.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.church

interface SelectedTertiaryGroupHolder {
    val selectedItem: ProfileStepTertiaryGroupItemModel?
    fun selectItem(option: ProfileStepTertiaryGroupItemModel)
}
