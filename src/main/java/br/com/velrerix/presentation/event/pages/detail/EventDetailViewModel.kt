package br.com.velrerix.presentation.event.pages.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.model.Response2
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.usecase.user.GetUserUseCase
import br.com.velrerix.presentation.event.model.EventPurchaseModel
import events.CellSessionState
import events.EventDetailLoader
import favorites.EventFavoritesStore
import kotlinx.coroutines.launch

/**
 * Loads the event [eventId] for the detail screen and keeps it in [cellSessionState] for the
 * ticket purchase.
 */
class EventDetailViewModel(
    private val eventId: Int,
    private val eventDetailLoader: EventDetailLoader,
    private val getUserUseCase: GetUserUseCase,
    private val eventFavoritesStore: EventFavoritesStore,
    private val cellSessionState: CellSessionState,
) : ViewModel() {
    val event = MutableLiveData<Response2<*>>(Response2.loading())

    val navigation = MutableLiveData<Pair<EventDetailNavigationOptions, Any?>>(EventDetailNavigationOptions.IDLE to null)

    init {
        load()
    }

    fun load() {
        event.value = Response2.loading()
        viewModelScope.launch {
            when (val result = eventDetailLoader.execute(eventId)) {
                is Result.Success -> {
                    val order = result.data
                    cellSessionState.store(order)
                    event.value = if (order != null) {
                        Response2.success(EventPurchaseModel(order))
                    } else {
                        Response2.error(IllegalStateException("event $eventId not found"))
                    }
                }
                is Result.Error -> event.value = Response2.error(result.error ?: IllegalStateException(result.message))
            }
        }
    }

    fun navigate(option: EventDetailNavigationOptions, data: Any?) {
        navigation.value = option to data
    }
}
