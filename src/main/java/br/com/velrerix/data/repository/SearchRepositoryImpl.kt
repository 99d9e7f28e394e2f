/*
 * Moves search history between the domain Search model and the local store's SearchDto rows.
 * Writes map a Search to a DTO before storing it, reads map the stored rows back into a Search
 * list, and clearing goes straight to the store.
 */
package br.com.velrerix.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import br.com.velrerix.domain.model.search.SearchType
import mapper.ListMapper
import mapper.Mapper
import app.live.repository.SearchRepository2
import br.com.velrerix.domain.model.search.Search
import searchsource.SearchLocalDataSource
import dto.SearchDto

class SearchRepositoryImpl(
    private val searchLocalDataSource: SearchLocalDataSource,
    private val searchTableToEntityListMapper: ListMapper<SearchDto, Search>,
    private val searchToTableMapper: Mapper<Search, SearchDto>
): SearchRepository2 {
    override suspend fun clearSearchHistory() {
        searchLocalDataSource.clearSearchHistory()
    }

    override fun getSearchResults(searchType: SearchType): LiveData<List<Search>> {
        // The store is queried by the enum constant's name. LiveData.map repeats the list mapping
        // on every emission from the store.
        return searchLocalDataSource.getSearchResults(searchType.name).map {
            searchTableToEntityListMapper.map(it)
        }
    }

    override suspend fun addSearchHistory(search: Search) {
        searchToTableMapper.map(search).also {
            searchLocalDataSource.addSearchHistory(it)
        }
    }

}
