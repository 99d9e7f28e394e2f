/*
 * Keeps the trails as a StateFlow of UiState, loaded when the view model is created and again on
 * each refresh.
 */
package br.com.velrerix.presentation.journey.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.model.UiState
import br.com.velrerix.domain.model.journey.JourneyTrail
import journey.JourneyTrailRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/** The member's journey trails, loaded on start and again on [refresh]. */
class JourneyTrailViewModel(private val journeyTrailRepository: JourneyTrailRepository) : ViewModel() {
    /**
     * Starts Idle, but init moves it to Processing before anyone can collect it.
     */
    private val state = MutableStateFlow<UiState<List<JourneyTrail>>>(UiState.Idle())

    init {
        refresh()
    }

    fun uiState(): StateFlow<UiState<List<JourneyTrail>>> = state

    fun refresh() {
        state.value = UiState.Processing()
        viewModelScope.launch {
            // Each emission of the repository's flow replaces the list; a thrown error stops
            // collection and leaves its message, or empty text when it has none.
            journeyTrailRepository.execute()
                .catch { state.value = UiState.Error(it.message.orEmpty()) }
                .collect { state.value = UiState.Processed(it.items) }
        }
    }
}
