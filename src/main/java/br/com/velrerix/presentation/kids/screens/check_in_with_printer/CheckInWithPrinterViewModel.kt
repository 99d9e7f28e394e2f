/*
 * Builds a check-in request from a code and a map of kid ids, then runs it through the check-in
 * use case. It publishes the outcome as a UiState in a StateFlow. The state starts Idle and
 * becomes Processing when the use case flow starts. Each emitted result then replaces it with
 * Processed, and a failure replaces it with Error. resetCreateCheckInState puts it back to Idle.
 */
package br.com.velrerix.presentation.kids.screens.check_in_with_printer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.velrerix.domain.usecase.kids.CheckInUseCase
import app.kids.CheckInPayload
import app.kids.CheckInRequest2
import app.kids.CheckInResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.ui.model.UiState

class CheckInWithPrinterViewModel(
    private val createCheckInUseCase: CheckInUseCase
) : ViewModel() {

    private val mutableState = MutableStateFlow<UiState<CheckInResult>>(UiState.Idle())
    val state = mutableState.asStateFlow()

    /**
     * Each map entry becomes one payload, with the key as kidId and the value as reservationId. An
     * empty map still sends a request, with no payloads.
     */
    fun createCheckIn(code: String, kidAndClassroomResourceUri: Map<String, String>) {
        // Map keys are kid ids, values are classroom resource URIs
        val checkInResponsePayloadList = kidAndClassroomResourceUri.map { entry ->
            CheckInPayload(
                reservationId = entry.value,
                kidId = entry.key
            )
        }
        viewModelScope.launch {
            val request = CheckInRequest2(
                id = code,
                payloads = checkInResponsePayloadList
            )
            // catch only handles throwables from upstream, meaning the use case flow and onStart.
            // A null message becomes an empty error string.
            createCheckInUseCase.execute(request)
                .onStart { mutableState.emit(UiState.Processing()) }
                .catch { mutableState.emit(UiState.Error(it.message.orEmpty())) }
                .collect { mutableState.emit(UiState.Processed(it)) }
        }
    }

    fun resetCreateCheckInState() {
        viewModelScope.launch {
            mutableState.emit(UiState.Idle())
        }
    }
}
