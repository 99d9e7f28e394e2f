/*
 * Exposes the latest feeling summary as a UiState stream. loadLatestFeeling collects the use
 * case's flow in viewModelScope and emits Processing when collection starts, Processed for each
 * value, and Error with the exception message if the flow fails. Only the read-only StateFlow is
 * public, and the mutable one is written only by the coroutine held in feelingJob.
 */
package br.com.velrerix.presentation.home.pro

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import app.feeling.FeelingSummary
import app.ui.model.UiState
import app.profile.form.LoadFeelingsUseCase

class HomeProMoreViewModel(private val getFeelingUseCase: LoadFeelingsUseCase) : ViewModel() {
    private val mutableFeeling: MutableStateFlow<UiState<FeelingSummary>> =
        MutableStateFlow(UiState.Idle())
    val feeling: StateFlow<UiState<FeelingSummary>> = mutableFeeling
    private var feelingJob: Job? = null

    /**
     * Each call cancels the previous collection and starts a new one, so only one collector
     * writes to mutableFeeling.
     */
    fun loadLatestFeeling() {
        feelingJob?.cancel()
        feelingJob = viewModelScope.launch {
            getFeelingUseCase.loadFeelings().onStart {
                mutableFeeling.emit(UiState.Processing())
            }.catch {
                // catch only sees failures from upstream of it, and a null message becomes an
                // empty string.
                mutableFeeling.emit(UiState.Error(message = it.message.orEmpty()))
            }.collect {
                mutableFeeling.emit(UiState.Processed(data = it))
            }
        }
    }

    /**
     * Stops the earlier collection before starting a new one.
     */
    fun refresh() {
        loadLatestFeeling()
    }
}
