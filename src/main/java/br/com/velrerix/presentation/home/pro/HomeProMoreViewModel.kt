package br.com.velrerix.presentation.home.pro

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.feeling.FeelingSummary
import app.ui.model.UiState
import app.profile.form.LoadFeelingsUseCase

class HomeProMoreViewModel(private val getFeelingUseCase: LoadFeelingsUseCase) : ViewModel() {
    private val mutableFeeling: MutableStateFlow<UiState<FeelingSummary>> =
        MutableStateFlow(UiState.Idle())
    val feeling: StateFlow<UiState<FeelingSummary>> = mutableFeeling

    /**
     * Each call starts a new collection that is never cancelled. Repeated calls leave several
     * collectors writing to mutableFeeling.
     */
    fun loadLatestFeeling() {
        viewModelScope.launch {
            getFeelingUseCase.loadFeelings().onStart {
                mutableFeeling.emit(UiState.Processing())
            }.catch {
                // Only upstream failures reach this block. An exception without a message yields
                // an empty string.
                mutableFeeling.emit(UiState.Error(message = it.message.orEmpty()))
            }.collect {
                mutableFeeling.emit(UiState.Processed(data = it))
            }
        }
    }

    /**
     * Does not stop the earlier collection.
     */
    fun refresh() {
        loadLatestFeeling()
    }
}
