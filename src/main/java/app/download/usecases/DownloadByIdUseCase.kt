/*
 * Exposes a single download, looked up by its id, as a flow taken straight from the download
 * repository.
 */
package app.download.usecases

import app.live.repository.DownloadRepository
import br.com.velrerix.domain.model.download.Download
import kotlinx.coroutines.flow.Flow

class DownloadByIdUseCase(private val repository: DownloadRepository) {
    fun observeDownload(id: Int): Flow<Download> {
        return repository.getDownloadById(id)
    }
}
