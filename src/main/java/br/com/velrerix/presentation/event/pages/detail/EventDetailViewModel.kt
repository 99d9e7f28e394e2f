package br.com.velrerix.presentation.event.pages.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.model.Response2
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.share.ShareSection
import br.com.velrerix.domain.usecase.user.GetUserUseCase
import br.com.velrerix.presentation.event.model.EventPurchaseModel
import events.CellSessionState
import events.EventDetailLoader
import favorites.EventFavoritesStore
import kotlinx.coroutines.launch
import share.ShareContent

/**
 * Loads the event [eventId] with its programme for the detail screen and keeps it in
 * [cellSessionState] for the ticket purchase.
 */
class EventDetailViewModel(
    private val eventId: Int,
    private val eventDetailLoader: EventDetailLoader,
    private val getUserUseCase: GetUserUseCase,
    private val eventFavoritesStore: EventFavoritesStore,
    private val cellSessionState: CellSessionState,
) : ViewModel() {
    val event = MutableLiveData<Response2<*>>(Response2.loading())

    /** The same response; the schedule reads it under this name. */
    val events: LiveData<Response2<*>> get() = event

    val navigation = MutableLiveData<Pair<EventDetailNavigationOptions, Any?>>(EventDetailNavigationOptions.IDLE to null)

    private val mutableShareResponse = MutableLiveData<Response2<*>>()
    val shareResponse: LiveData<Response2<*>> = mutableShareResponse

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
                        // A programme that fails to load leaves the schedule empty; the event still shows.
                        val sessions = (eventDetailLoader.sessions(eventId) as? Result.Success)?.data.orEmpty()
                        Response2.success(EventPurchaseModel(order, sessions))
                    } else {
                        Response2.error(IllegalStateException("event $eventId not found"))
                    }
                }
                is Result.Error -> event.value = Response2.error(result.error ?: IllegalStateException(result.message))
            }
        }
    }

    /** Asks the server for the event's share link; the answer arrives in [shareResponse]. */
    fun share() {
        val model = event.value?.data as? EventPurchaseModel ?: return
        mutableShareResponse.value = Response2.loading()
        viewModelScope.launch {
            when (val result = eventFavoritesStore.execute(ShareContent(model.order.id, null, ShareSection.EVENT.value, null, model.title))) {
                is Result.Success -> mutableShareResponse.value = Response2.success(result.data)
                is Result.Error -> mutableShareResponse.value = Response2.error(result.error ?: IllegalStateException(result.message))
            }
        }
    }

    /**
     * Buy tickets: opens a purchase on the server, and the purchase screen reads the event kept in
     * [cellSessionState] under the purchase's id. Without a signed-in user the server refuses it.
     */
    fun firstAction() {
        val order = (event.value?.data as? EventPurchaseModel)?.order ?: return
        viewModelScope.launch {
            val opened = (eventDetailLoader.openPurchase(order) as? Result.Success)?.data?.id?.toIntOrNull()
            if (opened != null) {
                cellSessionState.store(order.copy(id = opened))
                navigate(EventDetailNavigationOptions.TICKET_PURCHASE, opened)
            } else {
                navigate(EventDetailNavigationOptions.SIGN_IN_REQUIRED, null)
            }
        }
    }

    fun secondAction() = navigate(EventDetailNavigationOptions.MY_TICKETS, null)

    fun thirdAction() = navigate(EventDetailNavigationOptions.SUBSCRIPTION_LINK, (event.value?.data as? EventPurchaseModel)?.order?.subscriptionUrl)

    fun navigate(option: EventDetailNavigationOptions, data: Any?) {
        navigation.value = option to data
    }
}
