/*
 * Wraps a Download for a detail screen, exposing its text and a LiveData button label.
 * startDownload and updateDownloadStatus change the file's status, then recompute the label. init
 * gives the file-name object updateButtonText so it can refresh the label itself.
 */
package br.com.velrerix.presentation.download.pages.download_detail

import androidx.lifecycle.MutableLiveData
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.download.Download
import br.com.velrerix.domain.model.download.DownloadStatus
import br.com.velrerix.presentation.utils.management.download_file.DownloadFileManagement

class DownloadDetailModel(
    entity: Download,
    private val downloadDetailModelListener: DownloadDetailListener
) {
    val download: Download = entity
    /**
     * Shows the download label until the first updateButtonText post.
     */
    val buttonText = MutableLiveData<Int>(R.string.download_detail_button_text_download)
    val title: String?
        get() = download.title
    val description: String?
        get() = download.description
    val categoriesText: String?
        get() = download.categories?.joinToString(", ") { it.title.orEmpty() }
    val statusIds: String
        get() = "4,5"

    init {
        download.fileName?.updateButtonText = ::updateButtonText
    }

    fun startDownload() {
        // The status is set to downloading only when the listener returns true.
        if (downloadDetailModelListener.onDownloadClicked(download)) {
            download.fileName?.setDownloadingStatusToDownloading()
            updateButtonText()
        }
    }

    fun updateDownloadStatus(management: DownloadFileManagement) {
        download.fileName?.updateDownloadStatus(management)
        updateButtonText()
    }

    fun updateButtonText() {
        // postValue allows calls from background threads. A null fileName or status falls to the
        // download label.
        buttonText.postValue(
            when (download.fileName?.downloadStatus) {
                DownloadStatus.ALREADY_DOWNLOADED -> R.string.download_detail_button_text_open
                DownloadStatus.DOWNLOADING -> R.string.download_detail_button_text_downloading
                else -> R.string.download_detail_button_text_download
            }
        )
    }
}
