package br.com.velrerix.presentation.event.fragments.event_list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velrerix.domain.usecase.event.ListEventUseCase
import br.com.velrerix.presentation.event.pages.filter.EventFilter
import br.com.velrerix.presentation.event.viewmodels.EventListViewModel
import entity.OrderEntity
import paging.PageInfo

/** Which events a list shows: the next ones (events home) or all, with filters (event list). */
enum class EventListType { NEXT_EVENTS, ALL_EVENTS }

enum class EventListFragmentNavigationOptions { IDLE, EVENT_DETAIL, EVENT_FILTER }

/** Where the list asks to go; [data] is the tapped event for EVENT_DETAIL. */
class EventListFragmentNavigation(val options: EventListFragmentNavigationOptions, val data: Any?)

/**
 * The event list of the events home and of the event list screen, shared by the screen and its
 * [EventListFragment]: the pages loaded so far, the user's filters and where to go next.
 */
class EventListFragmentViewModel(
    type: EventListType,
    listEventUseCase: ListEventUseCase,
) : EventListViewModel(type, listEventUseCase) {

    private val mutableItems = MutableLiveData<List<OrderEntity>>(emptyList())
    val items: LiveData<List<OrderEntity>> = mutableItems

    private val mutableNavigation = MutableLiveData(EventListFragmentNavigation(EventListFragmentNavigationOptions.IDLE, null))
    val navigation: LiveData<EventListFragmentNavigation> = mutableNavigation

    override fun createMeta() = PageInfo(15, null, 0, 0)

    fun setItems(list: List<OrderEntity>) {
        mutableItems.value = list
    }

    fun navigate(options: EventListFragmentNavigationOptions, data: Any? = null) {
        mutableNavigation.value = EventListFragmentNavigation(options, data)
    }

    /** The filters the user chose, for the filter screen to start from. */
    fun getCurrentEventFilterEntity(): List<EventFilter> = filters.toList()
}
