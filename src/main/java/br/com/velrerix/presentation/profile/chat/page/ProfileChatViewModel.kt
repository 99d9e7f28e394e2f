/*
 * Sends the typed contestation text through the member data use case and reports progress as a
 * UiState: Idle at start, Processing while the call runs, then Processed with the result or Error.
 * The state lives in a StateFlow exposed as LiveData, so a new observer gets the latest state.
 */
package br.com.velrerix.presentation.profile.chat.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.ui.model.UiState
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.usecase.member.MemberDataUseCase
import contestation.Contestation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ProfileChatViewModel(private val sendContestationUseCase: MemberDataUseCase) : ViewModel() {
    val contestationInput = ContestationInput()

    private val responseState = MutableStateFlow<UiState<Contestation>>(UiState.Idle())
    val response: LiveData<UiState<Contestation>> = responseState.asLiveData()

    fun sendContestation() {
        // Null or blank text returns without any state change.
        val text = contestationInput.text.value ?: return

        if (text.isBlank()) return

        viewModelScope.launch {
            responseState.value = UiState.Processing()

            when (val result = sendContestationUseCase(text)) {
                is Result.Success -> {
                    responseState.value = UiState.Processed(result.data)
                    contestationInput.text.postValue("")
                }
                is Result.Error -> responseState.value = UiState.Error()
            }
        }
    }
}
