/*
 * A ViewModel that loads one page of events matching both the highlighted and the next filter
 * through ListEventUseCase. It publishes the result in two LiveData: items holds the events, and
 * resultState holds loading, empty, success or error. navigation keeps the last destination asked
 * for, starting at IDLE, and onRetryClick simply runs fetchData again.
 */
package br.com.velrerix.presentation.event.fragments.event_highlighted

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.model.Response2
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.usecase.event.ListEventUseCase
import br.com.velrerix.presentation.event.pages.filter.EventFilter
import br.com.velrerix.presentation.event.pages.filter.EventFilterType
import entity.OrderEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.RetryClickListener

/**
 * IDLE is the starting value and names no destination.
 */
enum class EventHighlightedFragmentNavigationOptions { IDLE, EVENT_DETAIL, EVENT_LIST }

/**
 * data carries the tapped event for EVENT_DETAIL; otherwise it is null.
 */
class EventHighlightedFragmentNavigation(val options: EventHighlightedFragmentNavigationOptions, val data: Any?)

/**
 * The highlighted events still to come, shown as the carousel of the events home.
 */
class EventHighlightedState(private val listEventUseCase: ListEventUseCase) : ViewModel(), RetryClickListener {

    private val mutableResultState = MutableLiveData<Response2<*>>()
    val resultState: LiveData<Response2<*>> = mutableResultState

    private val mutableItems = MutableLiveData<List<OrderEntity>>(emptyList())
    val items: LiveData<List<OrderEntity>> = mutableItems

    private val mutableNavigation = MutableLiveData(EventHighlightedFragmentNavigation(EventHighlightedFragmentNavigationOptions.IDLE, null))
    val navigation: LiveData<EventHighlightedFragmentNavigation> = mutableNavigation

    fun fetchData() {
        // Set synchronously with value, so observers see loading before the background work
        // starts. That requires fetchData to be called on the main thread; the results below use
        // postValue because they come from the IO dispatcher.
        mutableResultState.value = Response2.loading()
        viewModelScope.launch(Dispatchers.IO) {
            val filters = listOf(EventFilter(type = EventFilterType.HIGHLIGHTED), EventFilter(type = EventFilterType.NEXT))
            // Offset 0 with PAGE_SIZE means only the first page is ever requested.
            when (val result = listEventUseCase.listEvents(0, PAGE_SIZE, filters)) {
                is Result.Success -> {
                    // Items are posted before the state, so an empty answer also clears the old
                    // carousel.
                    mutableItems.postValue(result.data.items)
                    mutableResultState.postValue(if (result.data.items.isEmpty()) Response2.empty() else Response2.success(result.data))
                }
                is Result.Error -> mutableResultState.postValue(Response2.error(Throwable(result.message, result.error)))
            }
        }
    }

    /**
     * Replaces items without touching resultState. It uses value, so it must run on the main
     * thread.
     */
    fun setItems(list: List<OrderEntity>) {
        mutableItems.value = list
    }

    fun navigate(options: EventHighlightedFragmentNavigationOptions, data: Any? = null) {
        // Each call replaces the previous request. LiveData replays its latest value to a new
        // observer, so a request stays visible until another call overwrites it.
        mutableNavigation.value = EventHighlightedFragmentNavigation(options, data)
    }

    override fun onRetryClick() = fetchData()

    companion object {
        // The size of the single page fetchData asks for; no later offset is requested.
        private const val PAGE_SIZE = 10L
    }
}
