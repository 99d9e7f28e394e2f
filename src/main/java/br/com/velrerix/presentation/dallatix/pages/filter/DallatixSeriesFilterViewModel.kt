/*
 * Backs a series filter screen: it loads categories through a use case into the result LiveData,
 * holds fixed groups of type, content and date filters, and saves or clears the chosen filters.
 * fetchData runs on creation and on retry. It posts loading, then error, empty or a list of
 * category items, and each item's selection is seeded from whatever selectedFilters holds when the
 * page arrives. selectFilters fills selectedFilters from storage. collectSelectedItems merges
 * checked categories with checked fixed filters for saving.
 */
package br.com.velrerix.presentation.dallatix.pages.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.velrerix.domain.model.filter.FilterType
import br.com.velrerix.domain.model.dallatix.DallatixCategory
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.domain.model.filter.DateFilter
import br.com.velrerix.domain.model.filter.Filter
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import listener.RetryClickListener
import app.ui.model.Response2
import usecase.GetPreachFilterListUseCase
import usecase.ListPreachSeriesCategoryUseCase
import usecase.SavePreachFilterListUseCase

class DallatixSeriesFilterViewModel(
    private val listUseCase: ListPreachSeriesCategoryUseCase,
    private val getFilterListUseCase: GetPreachFilterListUseCase,
    private val saveFilterListUseCase: SavePreachFilterListUseCase
) : ViewModel(), RetryClickListener {
    /**
     * On success the payload is a list of DallatixCategoryFilterItem, and the casts in
     * collectSelectedItems and updateSelections rely on that.
     */
    private val mutableResult = MutableLiveData<Response2<Any?>>()
    val result: LiveData<Response2<Any?>> = mutableResult

    val typeFilters = listOf(
        FilterItem(Filter(FilterType.AUDIO, null)),
        FilterItem(Filter(FilterType.TEXT, null)),
        FilterItem(Filter(FilterType.VIDEO, null))
    )

    val contentFilters = listOf(
        FilterItem(Filter(FilterType.DALLATIX, null)),
        FilterItem(Filter(FilterType.DALLATIX_SERIES, null))
    )

    val dateFilters = listOf(
        FilterItem(Filter(FilterType.LAST_MONTH, null)),
        FilterItem(Filter(FilterType.THIS_MONTH, null)),
        FilterItem(Filter(FilterType.THIS_WEEK, null)),
        FilterItem(DateFilter(null) as Filter<Any>)
    )

    /**
     * Only selectFilters assigns this; fetchData reads it to decide which category items start
     * selected.
     */
    var selectedFilters: List<Filter<Any>> = emptyList()
        private set

    init {
        fetchData()
    }

    fun fetchData() {
        // Set synchronously so observers see loading before the coroutine starts; onStart posts
        // loading again when collection begins.
        mutableResult.value = Response2.loading()

        viewModelScope.launch {
            listUseCase.execute(
                position = 0,
                totalPerPage = 0,
                searchQuery = null,
                areaId = null
            )
                .onStart { mutableResult.postValue(Response2.loading()) }
                .catch { mutableResult.postValue(Response2.error(it)) }
                .collect { page ->
                    if (page.items.isEmpty()) {
                        // An empty page ends here, so no category items are built and
                        // collectSelectedItems adds no categories.
                        mutableResult.postValue(Response2.empty())
                        return@collect
                    }

                    // A category starts selected when the saved filters already contain it
                    val categories = page.items.map { category ->
                        DallatixCategoryFilterItem(
                            dallatixCategory = category,
                            selected = selectedFilters.any { (it.data as? DallatixCategory)?.id == category.id }
                        )
                    }

                    mutableResult.postValue(Response2.success(categories))
                }
        }
    }

    fun loadFilterList(): List<Filter<Any>> {
        return getFilterListUseCase.execute()
    }

    override fun onRetryClick() {
        fetchData()
    }

    /**
     * Categories come first, then type, content and date filters. Categories count only while
     * result is SUCCESS, so checked categories are dropped while loading or after an error.
     */
    fun collectSelectedItems(): List<Filter<Any>> {
        val selectedItems = mutableListOf<Filter<Any>>()

        if (result.value?.status == Status.SUCCESS) {
            // A success payload that is not a list would throw ClassCastException here.
            val items = result.value?.data as List<*>
            selectedItems.addAll(
                items.filterIsInstance<DallatixCategoryFilterItem>()
                    .filter { it.selected.value == true }.map { it.entity })
        }

        selectedItems.addAll(typeFilters.filter { it.selected.value == true }.map { it.entity })
        selectedItems.addAll(contentFilters.filter { it.selected.value == true }.map { it.entity })
        selectedItems.addAll(dateFilters.filter { it.selected.value == true }.map { it.entity })

        return selectedItems
    }

    fun saveSelectedItems() {
        // The saved list holds categories only if the last fetch succeeded.
        saveFilterListUseCase.execute(collectSelectedItems())
    }

    /**
     * Deselects every item but leaves the stored filters alone; clearFilters also saves an empty
     * list.
     */
    fun refreshAll() {
        updateSelections()
        resetFilterStates()
    }

    fun updateSelections() {
        if (result.value?.status == Status.SUCCESS) {
            val items = result.value?.data as List<*>
            items.filterIsInstance<DallatixCategoryFilterItem>().forEach { it.deselect() }
        }
    }

    fun resetFilterStates() {
        listOf(typeFilters, contentFilters, dateFilters).forEach { filterList ->
            filterList.forEach { it.deselect() }
        }
    }

    fun clearFilters() {
        saveFilterListUseCase.execute(emptyList())
        resetFilterStates()
        updateSelections()
    }

    // Marks the saved filters as selected in the first group holding a filter of the same type;
    // the date row takes the saved day back
    fun selectFilters() {
        val filters = loadFilterList()
        filters.forEach { filter ->
            listOf(typeFilters, contentFilters, dateFilters)
                .firstOrNull { filterGroup -> filterGroup.any { it.entity.type == filter.type } }
                ?.find { it.entity.type == filter.type }
                ?.apply { (entity as? DateFilter)?.date = (filter as? DateFilter)?.date }
                ?.select()
        }
        // Assigned after the items are selected; only later fetches use it, so categories already
        // posted keep their old selection.
        selectedFilters = filters
    }
}
