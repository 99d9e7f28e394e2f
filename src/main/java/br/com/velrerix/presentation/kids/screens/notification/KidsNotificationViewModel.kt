/*
 * Loads the first page of notifications into a UI state on creation and keeps answers in that same
 * state. answer rewrites one item of the loaded page in memory, and a later loadNotifications
 * replaces the page, answers included, with what the server sends.
 */
package br.com.velrerix.presentation.kids.screens.notification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.model.UiState
import br.com.velrerix.domain.model.kids.Authorization
import br.com.velrerix.domain.model.kids.KidsNotification
import br.com.velrerix.domain.usecase.kids.GetKidsNotificationUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import paging.PagedList

/** The guardian's kids notifications from the server, and the answers given to them here. */
class KidsNotificationViewModel(private val getKidsNotificationUseCase: GetKidsNotificationUseCase) : ViewModel() {
    private val notifications = MutableStateFlow<UiState<PagedList<KidsNotification>>>(UiState.Idle())
    val notificationList: StateFlow<UiState<PagedList<KidsNotification>>> = notifications.asStateFlow()

    init {
        loadNotifications()
    }

    fun loadNotifications() {
        viewModelScope.launch {
            getKidsNotificationUseCase(PAGE_SIZE, 0)
                .filterNotNull()
                .onStart { notifications.emit(UiState.Processing()) }
                .catch { notifications.emit(UiState.Error(it.message.orEmpty())) }
                .collect { notifications.emit(UiState.Processed(it)) }
        }
    }

    /** "Yes" authorises what [notification] asks; "No" answers it without authorising. */
    fun answer(notification: KidsNotification, authorized: Boolean) {
        // Answers are ignored unless a page is loaded.
        val page = (notifications.value as? UiState.Processed)?.data ?: return
        val answered = notification.copy(authorization = if (authorized) Authorization.AUTHORIZED else Authorization.NONE)
        // Matches by identity, so only the very instance taken from the current page is replaced.
        // Answering the second of three items yields the first, the answered copy and the third,
        // while an equal but different object changes nothing.
        notifications.value = UiState.Processed(page.copy(items = page.items.map { if (it === notification) answered else it }))
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
