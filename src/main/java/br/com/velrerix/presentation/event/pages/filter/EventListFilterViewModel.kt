/*
 * Holds the state of the event filter screen: categories fetched through the use case and
 * published as a Response2 in LiveData, plus fixed date and feature filter items. selectFilters
 * seeds the selection from an earlier filter list. fetchData marks matching categories as
 * selected, getSelectedFilters gathers every checked item back into EventFilter objects, and
 * clearSelections resets them. Fetching starts as soon as the model is built.
 */
package br.com.velrerix.presentation.event.pages.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.velrerix.common.model.Result
import br.com.velrerix.presentation.event.model.EventCategoryFilterModel
import br.com.velrerix.presentation.event.model.EventFilterModel
import br.com.velrerix.presentation.model.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.RetryClickListener
import app.ui.model.Response2
import usecase.EventDetailUseCase

class EventListFilterViewModel(
    private val listEventCategoryUseCase: EventDetailUseCase
) : ViewModel(), RetryClickListener {

    private val resultState = MutableLiveData<Response2<*>>()

    private val dateFilterItems: List<EventFilterModel> = listOf(
        EventFilterModel(type = EventFilterType.TODAY),
        EventFilterModel(type = EventFilterType.NEXT_MONTH),
        EventFilterModel(type = EventFilterType.THIS_WEEK),
        EventFilterModel(type = EventFilterType.DATE),
        EventFilterModel(type = EventFilterType.THIS_MONTH),
    )

    private val featureFilterItems: List<EventFilterModel> = listOf(
        EventFilterModel(type = EventFilterType.WITH_SUBSCRIPTION),
        EventFilterModel(type = EventFilterType.FREE_TO_PARTICIPATE),
    )

    /**
     * Filters last passed to selectFilters; fetchData reads them when a response arrives to decide
     * which categories start selected, so the first fetch from init sees whatever is set by then.
     */
    private var eventFilters: List<EventFilter> = emptyList()

    init {
        fetchData()
    }

    fun getResultState(): LiveData<Response2<*>> {
        return resultState
    }

    fun fetchData() {
        // setValue applies at once and requires the main thread, so fetchData must be called
        // there; the coroutine below uses postValue because it runs on Dispatchers.IO.
        resultState.value = Response2.loading()

        viewModelScope.launch(Dispatchers.IO) {
            when (val response = listEventCategoryUseCase.invoke()) {
                is Result.Success -> {
                    if (response.data.items.isNotEmpty()) {
                        // A category starts selected when eventFilters holds an EventFilter with
                        // the same id; with eventFilters holding id 3, only the category with id 3
                        // is checked.
                        resultState.postValue(
                            Response2.success(
                                response.data.items.map { item ->
                                    EventCategoryFilterModel(item, eventFilters.firstOrNull { it.id == item.id } != null)
                                }
                            )
                        )
                    } else {
                        resultState.postValue(Response2.empty())
                    }
                }
                is Result.Error -> resultState.postValue(Response2.error(Throwable("")))
            }
        }
    }

    fun getFeatureFilters(): List<EventFilterModel> {
        return featureFilterItems
    }

    fun getDateFilters(): List<EventFilterModel> {
        return dateFilterItems
    }

    fun getSelectedFilters(): List<EventFilter> {
        val selectableFilters: MutableList<EventFilter> = mutableListOf()

        // Category items exist only after a successful load; while loading, empty or failed, only
        // date and feature selections are returned.
        if (resultState.value?.status == Status.SUCCESS) {
            val categoryFilters = (resultState.value?.data as List<*>).filterIsInstance<EventCategoryFilterModel>()
            selectableFilters.addAll(
                categoryFilters.filter { it.selected.value == true }.map { EventFilter(it.id, it.name, it.type) }
            )
        }

        val dateFilters = dateFilterItems.filter { it.selected.value == true }
        // Date filters carry no id and pass their name twice, as the name and as the last
        // argument.
        selectableFilters.addAll(
            dateFilters.map { EventFilter(null, it.name, it.type, it.name) }
        )

        val featureFilters = featureFilterItems.filter { it.selected.value == true }
        // Feature filters carry neither id nor name, only their type.
        selectableFilters.addAll(
            featureFilters.map { EventFilter(null, null, it.type) }
        )

        return selectableFilters.toList()
    }

    fun selectFilters(eventFilterList: List<EventFilter>) {
        this.eventFilters = eventFilterList
        // Only the first date filter found in the list is applied
        for (dateFilter in dateFilterItems) {
            if (eventFilterList.firstOrNull { it.type == dateFilter.type } != null) {
                dateFilter.select(eventFilterList.firstOrNull { it.type == dateFilter.type }?.name)
                dateFilter.update()
                // Matching follows the order of dateFilterItems, not of eventFilterList: if the
                // list holds THIS_MONTH and TODAY, TODAY is selected because it comes first.
                break
            }
        }
        // Unlike dates, every feature type present in the list is updated, with no limit of one.
        featureFilterItems.forEach { feature ->
            if (eventFilterList.firstOrNull { it.type == feature.type } != null) {
                feature.update()
            }
        }
    }

    fun clearSelections() {
        // Before a successful load there are no category items, so only date and feature items are
        // reset.
        if (resultState.value?.status == Status.SUCCESS) {
            (resultState.value?.data as List<*>).filterIsInstance<EventCategoryFilterModel>().forEach {
                it.reset()
            }
        }
        dateFilterItems.forEach { it.reset() }
        featureFilterItems.forEach { it.reset() }
    }

    /**
     * Retry re-runs the whole fetch, which shows loading again.
     */
    override fun onRetryClick() {
        fetchData()
    }
}
