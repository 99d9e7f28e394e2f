package usecase

import androidx.lifecycle.LiveData
import app.live.repository.SearchRepository2
import br.com.velrerix.domain.model.search.Search
import br.com.velrerix.domain.model.search.SearchType

/** The recent searches of one type, the newest first. */
class GetSearchListUseCase(private val repository: SearchRepository2) {
    operator fun invoke(searchType: SearchType): LiveData<List<Search>> = repository.getSearchResults(searchType)
}

/** Forgets all recent searches. */
class ClearHistoryUseCase(private val repository: SearchRepository2) {
    suspend operator fun invoke() = repository.clearSearchHistory()
}
