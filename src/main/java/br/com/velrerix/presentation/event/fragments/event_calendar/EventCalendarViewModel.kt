/*
 * Loads the calendar's events page by page through ListEventUseCase, filtered by the month held in
 * month and by agenda-enabled events, and publishes them to the view as UiState values in events.
 * fetchData starts again from the first page, while loadMore asks for the page after the one
 * recorded in pagination. Both share one job field, and loadMore waits behind a running request so
 * that each page reads the pagination the previous one left. Item clicks become
 * EventCalendarNavigation values posted to navigationEvents.
 */
package br.com.velrerix.presentation.event.fragments.event_calendar

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import listener.RetryClickListener

import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.usecase.event.ListEventUseCase
import br.com.velrerix.presentation.event.pages.calendar.EventCalendarNavigation
import br.com.velrerix.presentation.event.pages.calendar.EventCalendarNavigationOptions
import br.com.velrerix.presentation.event.pages.filter.EventFilter
import br.com.velrerix.presentation.event.pages.filter.EventFilterType

import app.ui.model.UiState

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import paging.PageInfo
import paging.PagedList

import entity.OrderEntity

class EventCalendarViewModel(
    private val listEventUseCase: ListEventUseCase,
): ViewModel(), RetryClickListener {

    /**
     * The single current load: fetchData cancels it, and loadMore either replaces it when idle or
     * waits for it.
     */
    private var job: Job? = null

    private val mutableEvents = MutableLiveData<UiState<PagedList<OrderEntity>>>(UiState.Idle())
    val events = mutableEvents as LiveData<UiState<PagedList<OrderEntity>>>

    /**
     * Date.month counts from zero, so January is 0, and every request's FROM_MONTH filter reads
     * this field.
     */
    val month = ObservableField(getCurrentMonth())

    /**
     * Read only once, when the ViewModel is created, so later changes to month do not update it.
     */
    var selectedMonth: Int = month.get() ?: 0

    /**
     * Replaced by the pageInfo of each successful page, and loadMore works out its next request
     * from it.
     */
    private var pagination: PageInfo = PageInfo(15, null, 0, 0)

    /** Every event of the pages loaded so far, which the Processed state carries. */
    private var loadedEvents: List<OrderEntity> = emptyList()

    val pageInfo: PageInfo
        get() = pagination

    private val mutableNavigationEvents = MutableLiveData<EventCalendarNavigation>()
    val navigationEvents: LiveData<EventCalendarNavigation>
        get() = mutableNavigationEvents

    fun fetchData() {
        mutableEvents.postValue(UiState.Processing())
        // Cancelling first keeps an older request from posting its page after this new first page.
        job?.cancel()
        job = viewModelScope.launch(Dispatchers.IO) {
            getEventList(15, 0)
        }
    }

    private fun getCurrentMonth(): Int {
        return Date().month
    }

    private suspend fun getEventList(take: Long, skip: Long) {
        val filters = listOf(
            EventFilter(month.get() ?: 0, name = null, EventFilterType.FROM_MONTH),
            EventFilter(0, name = null, EventFilterType.AGENDA_ENABLED)
        )

        when (val result = listEventUseCase.listEvents(skip, take, filters)) {
            is Result.Success -> {
                val data = result.data
                pagination = data.pageInfo
                // A first page starts the list again; a later one is added to it, so a view made
                // again (a rotation) is given every event loaded, not only the last page.
                loadedEvents = if (data.pageInfo.offset == 0L) data.items else loadedEvents + data.items

                // The copy keeps this page's pageInfo but replaces its items with every event
                // loaded so far.
                mutableEvents.postValue(UiState.Processed(data.copy(items = loadedEvents)))
            }

            is Result.Error -> mutableEvents.postValue(UiState.Error(""))
        }
    }

    fun onEventItemClick(event: OrderEntity) {
        navigate(EventCalendarNavigationOptions.EVENT_DETAIL, event)
    }

    override fun onRetryClick() = fetchData()

    fun loadMore() {
        // With no request running, the next page starts at once; for example, after a page with
        // limit 15 and offset 15, the next request takes 15 items and skips 30.
        if (job?.isActive != true) {
            job?.cancel()
            job = viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    val take = pagination.limit
                    val skip = pagination.offset + pagination.limit

                    getEventList(take, skip)
                }
            }

        } else {
            // Wait for the running request before loading the next page
            val previous = job
            // Joining previous makes this read pagination only after the running request has
            // stored its pageInfo, so two quick calls ask for consecutive pages rather than the
            // same one twice.
            job = viewModelScope.async {
                previous?.join()
                val take = pagination.limit
                val skip = pagination.offset + pagination.limit

                getEventList(take, skip)
            }
        }
    }

    /**
     * postValue lets this run from any thread, but LiveData keeps only the latest value when
     * several are posted before the main thread delivers them.
     */
    fun navigate(navigationOption: EventCalendarNavigationOptions, data: Any?) {
        mutableNavigationEvents.postValue(EventCalendarNavigation(navigationOption, data))
    }
}
