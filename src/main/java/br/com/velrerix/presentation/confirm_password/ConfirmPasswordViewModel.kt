/*
 * Exposes the screen's state as a read-only StateFlow that starts at Idle; the mutable flow is
 * private and this class never updates it.
 */
package br.com.velrerix.presentation.confirm_password

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.ui.model.UiState

class ConfirmPasswordViewModel : ViewModel() {
    private val mutableState = MutableStateFlow<UiState<Any>>(UiState.Idle())
    val state = mutableState.asStateFlow()
}
