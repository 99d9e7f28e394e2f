/*
 * Loads a member profile when created and again on each retry, then lets the user either unlink or
 * mark the member as validated. Each operation collects a use-case flow in viewModelScope and maps
 * it to UiState: Processing when it starts, Processed on success, and Error on an exception or an
 * error result. The profile state is exposed as both a StateFlow and LiveData from one source, and
 * the validation call relies on the id cached by a successful load.
 */
package br.com.velrerix.presentation.profile.confirm_profile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.ui.model.UiState
import listener.RetryClickListener
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.member_profile.MemberProfile
import br.com.velrerix.domain.usecase.member.GetMemberProfileUseCase
import br.com.velrerix.domain.usecase.user.UnlinkUserUseCase
import br.com.velrerix.domain.usecase.user.UpdateWasUserValidatedUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class ConfirmProfileViewModel(
    application: Application,
    private val getMemberProfileUseCase: GetMemberProfileUseCase,
    private val unlinkUserUseCase: UnlinkUserUseCase,
    private val updateWasUserValidatedUseCase: UpdateWasUserValidatedUseCase
) : AndroidViewModel(application), RetryClickListener {

    /**
     * Set only by a successful profile load. Until then it stays 0, and updateWasUserValidated
     * also falls back to 0 when it is null.
     */
    private var memberId: Int? = 0

    private val mutableProfile = MutableStateFlow<UiState<MemberProfile>>(UiState.Idle())
    val profileState = mutableProfile.asStateFlow()
    /**
     * Both views read the same flow, so StateFlow and LiveData observers always see the same
     * profile state.
     */
    val profileLiveData = mutableProfile.asLiveData()

    // Shared state for both the unlink and the validation update operations
    private val mutableUpdateState = MutableStateFlow<UiState<Unit>>(UiState.Idle())
    val updateState = mutableUpdateState.asStateFlow()

    init {
        loadMemberProfile()
    }

    override fun onRetryClick() {
        loadMemberProfile()
    }

    fun loadMemberProfile() {
        viewModelScope.launch {
            // onStart emits Processing before the use case runs, so a retry moves the screen from
            // Error back to loading.
            getMemberProfileUseCase().onStart {
                mutableProfile.emit(UiState.Processing())
            }.catch {
                mutableProfile.emit(UiState.Error())
            }.collect { result ->
                when (result) {
                    is Result.Error -> mutableProfile.emit(UiState.Error())
                    is Result.Success -> {
                        mutableProfile.emit(UiState.Processed(result.data))
                        memberId = result.data.id
                    }
                }
            }
        }
    }

    fun unlinkUser() {
        viewModelScope.launch {
            // Every value the flow emits becomes Processed(Unit), and its content is ignored.
            unlinkUserUseCase().onStart {
                mutableUpdateState.emit(UiState.Processing())
            }.catch {
                mutableUpdateState.emit(UiState.Error())
            }.collect { mutableUpdateState.emit(UiState.Processed(Unit)) }
        }
    }

    fun updateWasUserValidated() {
        viewModelScope.launch {
            // Both update calls write to the same state, so if they overlap, the last emission
            // wins.
            updateWasUserValidatedUseCase(memberId ?: 0, true).onStart {
                mutableUpdateState.emit(UiState.Processing())
            }.catch {
                mutableUpdateState.emit(UiState.Error())
            }.collect { mutableUpdateState.emit(UiState.Processed(Unit)) }
        }
    }
}
