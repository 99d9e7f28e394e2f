/*
 * Drives a token-entry screen: sendToken looks up a user by the entered token and reports progress
 * through uiState, while resendToken reruns the lookup for the fixed email without touching that
 * state.
 */
package br.com.velrerix.presentation.settings.change_email.token

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.user.lookup.GetUserByEmailUseCase
import app.user.lookup.GetUserByTokenUseCase
import app.ui.model.UiState
import br.com.velrerix.models.BasicUserPerson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class ChangeEmailTokenViewModel(
    private val validateTokenUseCase: GetUserByTokenUseCase,
    private val changeEmailUseCase: GetUserByEmailUseCase,
    val email: String,
) : ViewModel() {
    /**
     * Starts as Idle, and only sendToken changes it afterwards.
     */
    private val state: MutableStateFlow<UiState<BasicUserPerson>> =
        MutableStateFlow(UiState.Idle())
    val uiState: StateFlow<UiState<BasicUserPerson>> = state

    fun sendToken(token: String) {
        viewModelScope.launch {
            validateTokenUseCase.getUserByToken(token).onStart {
                // onStart runs before the lookup begins, so Processing always comes before
                // Processed or Error.
                state.emit(UiState.Processing())
            }.catch {
                // A null message becomes the text "null" here.
                state.emit(UiState.Error(it.message.toString()))
            }.collect {
                // If the flow completes without emitting, the state stays Processing.
                state.emit(UiState.Processed(it))
            }
        }
    }

    fun resendToken() {
        viewModelScope.launch {
            // Resending does not touch the UI state; failures are swallowed.
            changeEmailUseCase.getUserByEmail(email).onStart {
            }.catch {
            }.collect {
            }
        }
    }
}
