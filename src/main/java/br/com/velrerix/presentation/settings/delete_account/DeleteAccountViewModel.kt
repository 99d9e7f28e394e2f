/*
 * Drives the delete-account screen by loading the selectable reasons for userType on creation and
 * again on retry, and by submitting the deletion request. Load progress is exposed as LiveData and
 * the choices as a StateFlow. deleteUserAccount goes ahead only after that load is marked
 * Processed and a choice is selected. Its progress is reported through a separate message flow.
 */
package br.com.velrerix.presentation.settings.delete_account

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import listener.RetryClickListener
import br.com.velrerix.models.Message
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.ui.model.UiState
import deletechoice.DeleteAccountChoice
import menu.DeleteAccountPayload
import settings.DeleteAccountRepository
import settings.DeleteAccountUseCase

class DeleteAccountViewModel(
    val getDeleteAccountReasonsUseCase: DeleteAccountRepository,
    val deleteAccountUseCase: DeleteAccountUseCase,
    val shouldNotifyUser: Boolean,
    val userType: Int,
) : ViewModel(), RetryClickListener {
    /**
     * Tracks the reasons load, not the deletion itself; deleteUserAccount reads it as a gate.
     */
    private val deleteAccountStatus: MutableStateFlow<UiState<Unit>> =
        MutableStateFlow(UiState.Idle())

    val deleteAccountStatusLiveData: LiveData<UiState<Unit>> =
        deleteAccountStatus.asLiveData()

    private val reasons: MutableStateFlow<List<DeleteAccountChoice>> = MutableStateFlow(emptyList())

    private val messageState: MutableStateFlow<UiState<Message>> = MutableStateFlow(UiState.Idle())

    init {
        loadDeleteAccountReasons()
    }

    fun deleteUserAccount() {
        // Only possible once the reasons have been loaded
        if (!deleteAccountStatus.value.isProcessed()) return

        // The first choice whose selected value is exactly true wins; if none is selected, nothing
        // is sent.
        val selectedReason = reasons.value.firstOrNull { it.selected.value == true }
            ?: return

        // A null text is sent as an empty string.
        val reason: String = selectedReason.text.value ?: ""

        viewModelScope.launch {
            val payload =
                DeleteAccountPayload(shouldNotifyUser, selectedReason.id, reason)

            // Emits Processing when collection starts, Error with no message on failure, and
            // Processed for every Message the use case emits.
            deleteAccountUseCase.execute(payload)
                .onStart { messageState.emit(UiState.Processing()) }
                .catch { messageState.emit(UiState.Error()) }
                .collect { messageState.emit(UiState.Processed(it)) }
        }
    }

    fun loadDeleteAccountReasons() {
        viewModelScope.launch {
            getDeleteAccountReasonsUseCase.getDeleteAccountReasons(userType)
                .onStart { deleteAccountStatus.value = UiState.Processing() }
                .catch { deleteAccountStatus.value = UiState.Error(it.message.toString()) }
                .collect { page ->
                    deleteAccountStatus.value = UiState.Processed(Unit)
                    reasons.emit(page.items.map { DeleteAccountChoice(it) })
                }
        }
    }

    fun observeMessage(): StateFlow<UiState<Message>> {
        return messageState.asStateFlow()
    }

    override fun onRetryClick() {
        loadDeleteAccountReasons()
    }

    fun observeReasons(): StateFlow<List<DeleteAccountChoice>> {
        return reasons.asStateFlow()
    }

    fun clearSelection() {
        // Choices are changed in place and the list is not re-emitted, so observers of
        // observeReasons get no new value.
        reasons.value.forEach { it.selected.value = false }
    }
}
