/*
 * Holds the pending-payment status for the splash screen as a StateFlow of UiState and fetches it
 * once on creation. Each load goes from Idle to Processing, then to Processed for each emitted
 * entity or to Error on failure; calling loadPendingPaymentStatus again restarts that cycle.
 */
package br.com.velrerix.presentation.base.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import entity.PendingPaymentEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.ui.model.UiState
import usecase.GetPendingPaymentStatusUseCase

class BaseSplashViewModel(private val paymentStatusUseCase: GetPendingPaymentStatusUseCase) : ViewModel() {
    private val paymentStatusState = MutableStateFlow<UiState<PendingPaymentEntity>>(UiState.Idle())

    init {
        loadPendingPaymentStatus()
    }

    val paymentStatusFlow: StateFlow<UiState<PendingPaymentEntity>> get() = paymentStatusState

    fun loadPendingPaymentStatus() {
        viewModelScope.launch {
            // catch only sees failures upstream of it, so an exception thrown while emitting
            // Processed does not become Error; a null message becomes the text "null".
            paymentStatusUseCase.invoke()
                .onStart {
                    paymentStatusState.emit(UiState.Processing())
                }.catch { e ->
                    paymentStatusState.emit(UiState.Error(e.message.toString()))
                }.collect {
                    paymentStatusState.emit(UiState.Processed(it))
                }
        }
    }
}
