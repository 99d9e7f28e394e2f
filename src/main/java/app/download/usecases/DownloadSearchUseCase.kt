/*
 * Runs a paged download search by passing the page, page size, text, category ids and sort
 * straight to the repository.
 */
package app.download.usecases

import app.live.repository.DownloadRepository
import br.com.velrerix.domain.model.download.Download
import kotlinx.coroutines.flow.Flow
import paging.PagedList

class DownloadSearchUseCase(private val repository: DownloadRepository) {
    fun observeSearchResults(
        page: Int,
        perPage: Int,
        search: String?,
        categories: List<Int>?,
        sort: String?
    ): Flow<PagedList<Download>> {
        // Arguments keep their order, and the nullable search, categories and sort reach the
        // repository exactly as given.
        return repository.getDownloads(
            page,
            perPage,
            search,
            categories,
            sort
        )
    }
}
