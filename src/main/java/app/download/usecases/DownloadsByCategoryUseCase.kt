/*
 * Streams downloads for one id from the repository, forwarding the refresh flag and the optional
 * limit.
 */
package app.download.usecases

import app.live.repository.DownloadRepository
import br.com.velrerix.domain.model.download.Download
import kotlinx.coroutines.flow.Flow

class DownloadsByCategoryUseCase(private val repository: DownloadRepository) {
    /**
     * When callers omit the limit, it defaults to null.
     */
    fun observeDownloads(id: Int, refresh: Boolean, limit: Int? = null): Flow<Download> {
        return repository.getDownload(id, refresh, limit)
    }
}
