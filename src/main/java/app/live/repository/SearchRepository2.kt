/*
 * Contract for search history: suspend add and clear, plus observable LiveData entries per
 * SearchType.
 */
package app.live.repository

import androidx.lifecycle.LiveData
import br.com.velrerix.domain.model.search.SearchType
import br.com.velrerix.domain.model.search.Search

interface SearchRepository2 {
    suspend fun addSearchHistory(search: Search)

    fun getSearchResults(searchType: SearchType): LiveData<List<Search>>

    suspend fun clearSearchHistory()
}
