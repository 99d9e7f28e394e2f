/*
 * Keeps the state the user typed in stateName, fetches the state list through StateListUseCase
 * when constructed, and exposes the result as states for the view. On submit, isValid matches the
 * typed text against the loaded slugs and, on a match, stores that state's resourceUri, which
 * buildArgs then sends to the listener under the step's name. When the list is missing, submit
 * sets submitted and reloads. The view watches states and calls resubmit once they succeed, which
 * replays submit with the stored listener.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.place_of_birth

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.profile.flow.ProfileStepNavigationListener
import br.com.velrerix.presentation.profile.flow.custom_views.CustomThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.ProfileStepViewModel
import br.com.velrerix.presentation.profile.flow.custom_views.cpf.model.StateListErrorThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.cpf.model.StateNotFoundThrowable
import event.notifyChanged
import app.profile.item.ProfileStepItem
import kotlinx.coroutines.launch
import location.State
import paging.PagedList
import app.ui.model.Response
import app.catalog.usecase.StateListUseCase

class ProfileStepPlaceOfBirthViewModel(
    profileStep: ProfileStep,
    private val listStatesUseCase: StateListUseCase
) : ProfileStepViewModel(profileStep) {

    /**
     * Set only by submit when the list was unavailable; the view reads it and clears it before
     * calling resubmit.
     */
    var submitted: Boolean = false

    private var listener: ProfileStepNavigationListener? = null

    val stateName = ObservableField<String>()

    private val _states = MutableLiveData<Response>()
    val states: LiveData<Response> = _states

    var stateResourceUri = ""

    init {
        loadStates()
    }

    fun loadStates() {
        // An already loaded list is not fetched again; observers are just re-notified so that a
        // waiting submit sees SUCCESS.
        if (_states.value?.status == Status.SUCCESS) {
            _states.notifyChanged()
            return
        }

        _states.postValue(Response.loading())

        viewModelScope.launch {
            when (val result = listStatesUseCase.getStates(0, 0)) {
                is Result.Success -> {
                    _states.postValue(Response.success(result.data))
                }
                is Result.Error -> {
                    _states.postValue(
                        Response.error(
                            CustomThrowable(
                                R.string.profile_error_states_retrive_error,
                                result.message ?: "Não foi possível carregar estados. Tente novamente em instantes."
                            )
                        )
                    )
                }
            }
        }
    }

    override fun submit(listener: ProfileStepNavigationListener) {
        try {
            this.listener = listener
            // getValidatedValue is built only after isValid succeeds, since buildArgs reads the
            // stateResourceUri that isValid sets.
            if (isValid()) listener.onNextStep(getValidatedValue()) else listener.showError(R.string.profile_error_fill_correctly)
        } catch (throwable: StateNotFoundThrowable) {
            listener.showError(R.string.profile_error_state_not_found)
        } catch (throwable: StateListErrorThrowable) {
            // The state list is missing; reload it and resubmit once it arrives
            submitted = true
            loadStates()
        }
    }

    override fun getFormValue(): ProfileStepItem? {
        // Unlike getValidatedValue, this carries no args and prefers deepLinkJump over
        // deepLinkAction.
        val action = profileStep.deepLinkJump ?: profileStep.deepLinkAction
        return ProfileStepItem(profileStep, null, action)
    }

    override fun getValidatedValue(): ProfileStepItem {
        val action = documentData?.selectedValue ?: profileStep.deepLinkAction

        return ProfileStepItem(profileStep, buildArgs(), action)
    }

    // Throws when the state list is unavailable or the typed state is not in it
    override fun isValid(): Boolean {
        val states = _states.value

        // EMPTY_RESPONSE falls through to the lookup. With no items there, it ends in
        // StateNotFoundThrowable.
        if (states == null || states.status == Status.ERROR || states.status == Status.LOADING) {
            throw StateListErrorThrowable()
        } else {
            (states.data as? PagedList<State>)
                ?.items
                ?.let { items ->
                    items.find { it.slug == stateName.get() }?.let {
                        // For example, stateName "SP" matching an item whose slug is "SP" stores
                        // that item's resourceUri and returns true; the match is exact, so a
                        // different case or extra spaces fail.
                        stateResourceUri = it.resourceUri
                        return true
                    }
                }
        }

        throw StateNotFoundThrowable()
    }

    fun resubmit() {
        // Does nothing when submit has never run, because the listener is only stored there.
        listener?.let { submit(it) }
    }

    fun buildArgs() = hashMapOf<String, Any?>(
        profileStep.name to stateResourceUri
    )
}
