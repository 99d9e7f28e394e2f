package br.com.velrerix.presentation.dallatix.pages.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.velrerix.domain.model.search.SearchType
import br.com.velrerix.domain.usecase.search.SaveSearchUseCase
import br.com.velrerix.domain.model.search.Search
import br.com.velrerix.domain.model.filter.Filter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import usecase.GetPreachFilterListUseCase
import usecase.SavePreachFilterListUseCase

class DallatixSeriesSearchViewModel(
    private val getDallatixFilterListUseCase: GetPreachFilterListUseCase,
    private val saveDallatixFilterListUseCase: SavePreachFilterListUseCase,
    private val saveSearchUseCase: SaveSearchUseCase,
) : ViewModel() {
    private var saveSearchJob: Job? = null

    private val dallatixFilters = MutableLiveData<List<Filter<Any>>>()

    private val clearVisible = MutableLiveData(false)
    val clearVisibility: LiveData<Boolean> = clearVisible

    fun clearDallatixFilters() {
        saveDallatixFilterListUseCase(emptyList())
    }

    fun getDallatixFilters() = dallatixFilters

    /**
     * Clear stays visible while there is typed text or at least one loaded filter. postValue lets
     * this run off the main thread.
     */
    fun updateClearVisibility(text: String) {
        clearVisible.postValue(text.isNotEmpty() || !dallatixFilters.value.isNullOrEmpty())
    }

    fun saveDallatixFilters() {
        // Saves nothing if loadDallatixFilters has not run yet.
        dallatixFilters.value?.let(saveDallatixFilterListUseCase::invoke)
    }

    /**
     * Skips empty queries and does nothing while a delayed save is pending. The launched save is
     * not stored in saveSearchJob, so later calls cannot cancel it.
     */
    fun saveSearch(query: String) {
        if (query.isEmpty() || saveSearchJob?.isActive == true) return

        saveSearchJob?.cancel()

        viewModelScope.launch(Dispatchers.IO) {
            saveSearchUseCase(Search(query, SearchType.PREACHES))
        }
    }

    /**
     * Debounce: every call cancels the pending job and restarts the 3000 ms wait. Typing "a",
     * "ab", "abc" quickly leaves only the "abc" job running.
     */
    fun saveSearchAfterDelay(query: String) {
        if (query.isEmpty()) return

        synchronized(this) {
            saveSearchJob?.cancel()
            saveSearchJob = viewModelScope.launch(Dispatchers.Default) {
                delay(3000L)
                // This job is the one saveSearch checks: let it go first, or the search is never
                // saved. A newer job put in its place meanwhile is kept, so it can still be
                // cancelled.
                synchronized(this@DallatixSeriesSearchViewModel) {
                    if (saveSearchJob === coroutineContext[Job]) saveSearchJob = null
                }
                saveSearch(query)
            }
        }
    }

    fun loadDallatixFilters() {
        // Writes with .value, so this must be called on the main thread.
        dallatixFilters.value = getDallatixFilterListUseCase().toMutableList()
    }

    companion object
}
