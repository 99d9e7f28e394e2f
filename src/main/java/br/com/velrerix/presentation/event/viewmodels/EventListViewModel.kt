/*
 * Loads pages of events through a use case and exposes the load state and the paging metadata as
 * LiveData. fetchData stores the user filters, cancels any running request and loads the first
 * page of 15 on the IO dispatcher. loadMore takes its offset and limit from the last PageInfo
 * held. Every request sends getDefaultFilters followed by the stored filters. Retry and filter
 * removal both go back through fetchData with the current filters.
 */
package br.com.velrerix.presentation.event.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.usecase.event.ListEventUseCase
import br.com.velrerix.presentation.event.fragments.event_list.EventListType
import br.com.velrerix.presentation.event.pages.filter.EventFilter
import br.com.velrerix.presentation.event.pages.filter.EventFilterType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.RetryClickListener
import paging.PageInfo
import app.ui.model.Response
abstract class EventListViewModel constructor(
    private val type: EventListType?,
    private val listEventUseCase: ListEventUseCase
) : ViewModel(), RetryClickListener {

    private var fetchJob: Job? = null

    /**
     * Created on first access; a null constructor type falls back to ALL_EVENTS.
     */
    private val eventListTypeSource: MutableLiveData<EventListType> by lazy { MutableLiveData(type ?: getAllEventsType()) }
    val eventListTypeLiveData: LiveData<EventListType> = eventListTypeSource

    private val mutableState: MutableLiveData<Response> = MutableLiveData()
    val resultState: LiveData<Response> = mutableState

    /**
     * The starting page info comes from the subclass through createMeta, built lazily on first
     * access.
     */
    private val metaSource: MutableLiveData<PageInfo> by lazy { MutableLiveData(createMeta()) }
    val meta: LiveData<PageInfo>
        get() = metaSource

    var filters: MutableList<EventFilter> = mutableListOf()
        private set

    abstract fun createMeta(): PageInfo

    fun fetchData(eventFilterList: List<EventFilter>) {
        mutableState.postValue(Response.loading())

        // Cancelling first keeps a slower, older request from posting its state after the newer
        // one.
        fetchJob?.cancel()
        filters = eventFilterList.toMutableList()
        fetchJob = viewModelScope.launch(Dispatchers.IO) {
            getEventList(0, 15)
        }
    }

    private suspend fun getEventList(offset: Long, limit: Long) {
        val mutableFilters = getDefaultFilters().toMutableList()
        mutableFilters.addAll(filters)

        // A Success whose item list is empty posts the empty state, not success.
        when (val response = listEventUseCase.listEvents(offset, limit, mutableFilters)) {
            is Result.Success -> {
                // The page info is posted even for an empty page, so the next loadMore works from
                // it.
                metaSource.postValue(response.data.pageInfo)
                if (response.data.items.isEmpty()) {
                    mutableState.postValue(Response.empty())
                } else {
                    mutableState.postValue(Response.success(response.data))
                }
            }
            is Result.Error -> {
                mutableState.postValue(Response.error(Throwable(response.error)))
            }
        }
    }

    fun getAllEventsType() = EventListType.ALL_EVENTS

    override fun onRetryClick() {
        fetchData(filters)
    }

    open fun getDefaultFilters() = listOf(EventFilter(type = EventFilterType.NEXT))

    fun loadMore() {
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                metaSource.value?.let {
                    // For example, offset 0 and limit 15 request offset 15 with limit 15.
                    getEventList(offset = it.offset + it.limit, limit = it.limit)
                }
            }
        }
    }

    fun removeFilter(item: EventFilter) {
        // remove drops only the first equal filter; if none matches, the list is unchanged but the
        // data is still fetched again.
        filters = filters.toMutableList().apply { remove(item) }
        fetchData(filters)
    }
}
