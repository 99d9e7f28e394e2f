package app.download.usecases

import app.live.repository.DownloadRepository
import br.com.velrerix.domain.model.download.DownloadItem
import kotlinx.coroutines.flow.Flow

class FilteredDownloadsUseCase(private val repository: DownloadRepository) {
    /**
     * Forwards page, perPage, category and search unchanged; a null category or search is passed
     * through as null.
     */
    fun observeFilteredDownloads(
        page: Int,
        perPage: Int,
        category: Long?,
        search: List<Int>?
    ): Flow<DownloadItem> {
        return repository.getDownloadSummary(
            page,
            perPage,
            category,
            search
        )
    }
}
