/*
 * Passes a search to the repository, which adds it to the search history.
 */
package br.com.velrerix.domain.usecase.search

import app.live.repository.SearchRepository2
import br.com.velrerix.domain.model.search.Search

/** Keeps a search in the recent searches. */
class SaveSearchUseCase(private val repository: SearchRepository2) {
    suspend operator fun invoke(search: Search) = repository.addSearchHistory(search)

    /**
     * Does the same as invoke, for callers that use execute.
     */
    suspend fun execute(search: Search) = invoke(search)
}
