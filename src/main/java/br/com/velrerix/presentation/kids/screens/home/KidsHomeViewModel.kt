/*
 * Starts two loads when created. The kids list is kept as a UI state that the screen reads through
 * getKidsList. The church settings have their two flags written straight to the session and are
 * never exposed. loadKids is public so the list can be asked for again.
 */
package br.com.velrerix.presentation.kids.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.model.UiState
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.domain.usecase.kids.GetCheckInStatusUseCase
import br.com.velrerix.domain.usecase.kids.GetKidsPageUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import paging.PagedList
import session.SessionManager

/**
 * The kids home: the signed-in guardian's kids, and the church's kids settings, which the check-in
 * and the kid form read from the session.
 */
class KidsHomeViewModel(
    private val getKidsPageUseCase: GetKidsPageUseCase,
    private val getCheckInStatusUseCase: GetCheckInStatusUseCase,
) : ViewModel() {
    private val kidsList = MutableStateFlow<UiState<PagedList<Kid>>>(UiState.Idle())

    init {
        loadKids()
        loadSettings()
    }

    fun getKidsList(): StateFlow<UiState<PagedList<Kid>>> = kidsList

    fun loadKids() {
        viewModelScope.launch {
            // One request of PAGE_SIZE with 0 as the second argument, and no later page is fetched
            // here. Null results are dropped, so the state stays Processing until a non-null list
            // or an error arrives.
            getKidsPageUseCase.execute(PAGE_SIZE, 0)
                .filterNotNull()
                .onStart { kidsList.value = UiState.Processing() }
                .catch { kidsList.value = UiState.Error(it.message.orEmpty()) }
                .collect { kidsList.value = UiState.Processed(it) }
        }
    }

    private fun loadSettings() {
        viewModelScope.launch {
            // Errors are swallowed, so on failure the session keeps whatever flags it held before.
            getCheckInStatusUseCase.execute()
                .filterNotNull()
                .catch { }
                .collect { config ->
                    SessionManager.getInstance().putBoolean(USE_MODULE_WITH_PRINTER, config.useModuleWithPrinter)
                    SessionManager.getInstance().putBoolean(AUTHORIZED_CHILDREN, config.checkInCheckOutAuthorizedChildren)
                }
        }
    }

    companion object {
        const val PAGE_SIZE = 50
        /**
         * These strings are session keys; anything reading the flags must use the same strings.
         */
        const val USE_MODULE_WITH_PRINTER = "USE_MODULE_WITH_PRINTER"
        const val AUTHORIZED_CHILDREN = "CHECK_IN_CHECK_OUT_AUTHORIZED_CHILDREN"
    }
}
