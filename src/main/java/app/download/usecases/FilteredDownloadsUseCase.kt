package app.download.usecases

import app.live.repository.DownloadRepository
import br.com.velrerix.domain.model.download.DownloadItem
import kotlinx.coroutines.flow.Flow

class FilteredDownloadsUseCase(private val repository: DownloadRepository) {
    /**
     * Forwards its arguments unchanged; a null folder (the root) or category filter is passed
     * through as null.
     */
    fun observeFilteredDownloads(
        page: Int,
        limit: Int,
        folderId: Long?,
        categoryIn: List<Int>?
    ): Flow<DownloadItem> {
        return repository.getDownloadSummary(
            page,
            limit,
            folderId,
            categoryIn
        )
    }
}
