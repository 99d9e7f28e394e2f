/*
 * Checks an email locally and, when it passes, runs a user lookup by that email, reporting
 * progress as UiState values on a single StateFlow. changeEmail calls isEmailValid first, and a
 * failed check emits an Error built from a string resource. A passing email collects the lookup
 * flow, emitting Processing on start, Processed for each value, or Error if the flow throws.
 */
package br.com.velrerix.presentation.settings.change_email

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.settings.email.EmailValidator
import app.ui.model.UiState
import app.user.lookup.GetUserByEmailUseCase
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.extensions.getString
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class ChangeEmailViewModel(
    private val localEmailValidation: EmailValidator,
    private val changeEmailUseCase: GetUserByEmailUseCase,
    application: Application
) : AndroidViewModel(application) {
    /**
     * Starts as Idle, and every emit below replaces the one value that observers read through
     * state.
     */
    private val mutableState = MutableStateFlow<UiState<Unit>>(UiState.Idle())
    val state = mutableState.asStateFlow()

    fun changeEmail(email: String) {
        if (isEmailValid(email).not()) return

        viewModelScope.launch {
            // If the exception carries no message, the Error falls back to a generic network
            // message.
            changeEmailUseCase.getUserByEmail(email)
                .onStart { mutableState.emit(UiState.Processing()) }
                .catch { error ->
                    mutableState.emit(UiState.Error(message = error.message ?: getString(R.string.error_internet_generic)))
                }
                .collect { value -> mutableState.emit(UiState.Processed(data = value)) }
        }
    }

    fun throwErrorWithResources(@StringRes res: Int?) {
        viewModelScope.launch {
            // A null resource id emits nothing, so the state is left unchanged.
            res?.let {
                mutableState.emit(UiState.Error(getString(res)))
            }
        }
    }

    /**
     * Returns the validator's verdict and, when it fails, also emits an Error from a separately
     * launched coroutine.
     */
    fun isEmailValid(email: String): Boolean {
        return localEmailValidation.validate(email)
            .also { validation ->
                if (validation.valid.not()) throwErrorWithResources(validation.errorMessageId)
            }
            .valid
    }
}
