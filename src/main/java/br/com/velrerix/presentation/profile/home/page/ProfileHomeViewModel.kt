/*
 * Loads the member profile alongside the profile flows and exposes the combined result as a UI
 * state. Whenever either source emits, buildProfileState links each flow to the next flow's
 * section and fills step values from the profile. The collector then updates refused fields, chat
 * visibility and pending observations before it publishes Processed. Both init and each retry
 * start this load.
 */
package br.com.velrerix.presentation.profile.home.page

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.member_profile.MemberProfile
import br.com.velrerix.domain.model.member_profile.Observation
import br.com.velrerix.domain.model.profile.ProfileFlow
import br.com.velrerix.domain.usecase.member.GetMemberProfileUseCase
import br.com.velrerix.domain.usecase.profile.GetProfileFlowsUseCase
import br.com.velrerix.domain.usecase.profile.ProfileProgressState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import listener.RetryClickListener
import app.ui.model.UiState

class ProfileHomeViewModel(application: Application, private val getProfileFlowsUseCase: GetProfileFlowsUseCase, private val getMemberProfileUseCase: GetMemberProfileUseCase, private val updateBasicUserWithMemberUseCase: ProfileProgressState): AndroidViewModel(application), RetryClickListener {

    /**
     * Pairs the profile with its flows after each flow's next section and step values are set.
     */
    class ProfileWithFlows(var memberProfile: MemberProfile, val flowsList: List<ProfileFlow>)

    val chatVisibility = ChatVisibility()

    /**
     * Starts as Idle, and only loadMemberProfile moves it to Processing, Processed or Error.
     */
    val _state = MutableStateFlow<UiState<ProfileWithFlows>>(UiState.Idle())

    val liveState = _state.asLiveData()

    val _pendingObservations = MutableStateFlow<List<Observation>>(listOf())

    init { loadMemberProfile() }

    private fun updateChatVisibility(profile: MemberProfile) {

        // Without a pending alteration nothing changes, so earlier visibility values stay.
        val pendingAlteration = profile.pending_alteration ?: return

        val hasRejectedOrPendingFields = pendingAlteration.fields?.isNotEmpty() ?: false
        val hasObservations = pendingAlteration.observations?.isNotEmpty() ?: false

        // Null field or observation lists count as empty. The button appears only when all three
        // conditions hold, and the badge follows whether an unread message exists.
        if (pendingAlteration.isPending && hasRejectedOrPendingFields && hasObservations) {
            chatVisibility.chatButtonVisibility.value = View.VISIBLE
            if (pendingAlteration.unreadMessage != null) setChatBadgeVisibility(View.VISIBLE) else setChatBadgeVisibility(View.GONE)
        }
    }

    private fun buildProfileState(flows: List<ProfileFlow>, profile: MemberProfile): ProfileWithFlows {
        flows.forEach {
            updateBasicUserWithMemberUseCase.updateProgress(it)

            // Every flow but the last one points to the section of the flow after it
            if (it != flows.last()) {
                val indexOfCurrent = flows.indexOf(it)
                val nextFlow = flows[indexOfCurrent + 1]
                it.nextType = nextFlow.section
            }

            // Replaces the steps with a new list of copies that hold the resolved initial values;
            // null steps stay null.
            it.steps = it.steps?.mapTo(mutableListOf()) { profileStep ->
                profileStep.copy(value = ProfileStepValueResolver.resolveInitialValue(profileStep, profile))
            }
        }

        return ProfileWithFlows(profile, flows)
    }

    override fun onRetryClick() { loadMemberProfile() }

    fun loadMemberProfile() {

        viewModelScope.launch {

            // combine re-runs buildProfileState with the latest value of both sources whenever
            // either emits.
            getMemberProfileUseCase()
                .combine(getProfileFlowsUseCase.getProfileFlows()) { result, flows ->
                    buildProfileState(flows, (result as Result.Success<MemberProfile>).data)
                }
                .onStart { _state.emit(UiState.Processing()) }
                .catch { _state.emit(UiState.Error(it.message ?: "")) }
                .collect { value ->
                    updateBasicUserWithMemberUseCase.updateRefusedFields(value.memberProfile.pending_alteration)
                    // Runs before Processed is emitted, so observers of the state see chat
                    // visibility and observations already set.
                    updateChatVisibility(value.memberProfile)
                    _pendingObservations.value = value.memberProfile.pending_alteration?.observations ?: listOf()
                    _state.emit(UiState.Processed(value))
                }

        }
    }

    fun setChatBadgeVisibility(visibility: Int) {
        chatVisibility.chatBadgeVisibility.value = visibility
    }

    fun appendObservations(messages: ArrayList<Observation>) {
        // plus builds a new list, so the StateFlow sees a change; appending an empty list yields
        // an equal list and emits nothing.
        _pendingObservations.value += messages
    }
}
