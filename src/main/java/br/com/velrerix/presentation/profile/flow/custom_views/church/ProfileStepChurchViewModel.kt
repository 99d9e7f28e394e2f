/*
 * Backs the church step. It reads a ProfileStepChurchInitialValue from profileStep.value,
 * preselects any initial group and loads the group list only when the member has no cell info.
 * state carries loading, success or error to the view. The selected item decides validity and
 * fills the map returned by getValidatedValue.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.church

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.profile.flow.custom_views.CustomThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.ProfileStepViewModel
import listener.RetryClickListener
import kotlinx.coroutines.launch
import app.ui.model.Response
import app.profile.item.ProfileStepItem
import usecase.ListTertiaryGroupUseCase

class ProfileStepChurchViewModel(
    profileStep: ProfileStep,
    private val listTertiaryGroupUseCase: ListTertiaryGroupUseCase
) : ProfileStepViewModel(profileStep),
    RetryClickListener {

    val state = MutableLiveData<Response>(Response.loading())
    var selectedItem: ProfileStepTertiaryGroupItemModel? = null
    val memberHasCellInfo: Boolean

    init {
        // The as cast throws if profileStep.value is null or any other type.
        val initialValue = profileStep.value as ProfileStepChurchInitialValue
        memberHasCellInfo = initialValue.memberHasCellInfo
        initialValue.tertiaryGroup?.let { tg ->
            ProfileStepTertiaryGroupItemModel(tg).also {
                it.selected.value = true
                selectedItem = it
            }
        }

        if (!memberHasCellInfo) {
            loadTertiaryGroups()
        } else {
            // With cell info present, no request is made. The bare Any() success makes the
            // adapter's setItems clear the list.
            state.postValue(Response.success(Any()))
        }
    }

    /**
     * This initializer runs after the init block above, so init must not read searchText.
     */
    val searchText = ObservableField<String>()

    /**
     * The step's name maps to the chosen description, and the fixed key "tertiarygroup" maps to
     * its code. Both are null with no selection, which isValid rules out before this is used.
     */
    private fun buildSelectionMap(): HashMap<String, Any?> {
        return hashMapOf(
            profileStep.name to selectedItem?.description,
            "tertiarygroup" to selectedItem?.code
        )
    }

    override fun isValid(): Boolean {
        return selectedItem != null
    }

    /**
     * Unlike getValidatedValue, this carries no data and targets deepLinkJump.
     */
    override fun getFormValue(): ProfileStepItem? {
        return ProfileStepItem(profileStep, null, profileStep.deepLinkJump)
    }

    override fun getValidatedValue(): ProfileStepItem {
        // The next action is documentData's selectedValue when present, otherwise the step's
        // deepLinkAction.
        return ProfileStepItem(
            profileStep,
            buildSelectionMap(),
            documentData?.selectedValue ?: profileStep.deepLinkAction
        )
    }

    override fun onRetryClick() {
        loadTertiaryGroups()
    }

    private fun loadTertiaryGroups() {
        // Loading is posted before the coroutine starts, so a retry shows loading again. postValue
        // lets the result be posted from the coroutine.
        state.postValue(Response.loading())
        viewModelScope.launch {
            when (val result = listTertiaryGroupUseCase.execute(0, 0)) {
                is Result.Success -> {
                    state.postValue(Response.success(result.data))
                }
                is Result.Error -> {
                    // A fixed fallback text replaces result.message when it is null.
                    state.postValue(Response.error(CustomThrowable(R.string.profile_error_churches_retrieve_error, result.message ?: "Não foi possível carregar países. Tente novamente em instantes.")))
                }
            }
        }
    }
}
