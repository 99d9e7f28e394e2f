/*
 * Hands download category queries to the repository and returns its flow of paged categories
 * unchanged.
 */
package app.download.usecases

import app.live.repository.DownloadRepository
import br.com.velrerix.domain.model.download.DownloadCategory
import kotlinx.coroutines.flow.Flow
import paging.PagedList

class DownloadCategoriesUseCase(private val repository: DownloadRepository) {
    /**
     * A null page or parent is forwarded as null.
     */
    fun observeCategories(page: Int?, parent: Int?): Flow<PagedList<DownloadCategory>> {
        return repository.getDownloadCategories(page, parent)
    }
}
