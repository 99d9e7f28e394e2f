/*
 * Exposes the search list for one SearchType, a flag for whether that list has entries, and a call
 * that clears the search history.
 */
package br.com.velrerix.presentation.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import br.com.velrerix.domain.model.search.Search
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import usecase.ClearHistoryUseCase
import usecase.GetSearchListUseCase

class SearchViewModel constructor(
    val searchParams: SearchParams,
    private val getSearchListUseCase: GetSearchListUseCase,
    private val clearHistoryUseCase: ClearHistoryUseCase
) : ViewModel() {

    /**
     * Requested once, when the view model is built, for the type in searchParams.
     */
    val searchList: LiveData<List<Search>> = getSearchListUseCase(searchParams.searchType)

    /**
     * True when the latest list has at least one entry; it has no value until searchList emits.
     */
    val hasResults: LiveData<Boolean> = searchList.map { it.isNotEmpty() }

    fun clearSearchHistory() {
        // Runs on the IO dispatcher and is cancelled if the view model is cleared first.
        viewModelScope.launch(Dispatchers.IO) {
            clearHistoryUseCase()
        }
    }
}
