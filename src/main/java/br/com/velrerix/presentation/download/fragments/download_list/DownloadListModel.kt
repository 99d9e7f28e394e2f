/*
 * Wraps one Download as a list item and maps its download status into the button text, button icon
 * and a not-downloading flag for binding. The status starts as AVAILABLE_TO_DOWNLOAD and is then
 * refreshed from the entity's fileName through postValue, so observers get the update
 * asynchronously. User actions are handed to the listener, and startDownload only marks the item
 * as downloading when the listener returns true. Most other members read entity fields directly.
 */
package br.com.velrerix.presentation.download.fragments.download_list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.download.Download
import br.com.velrerix.domain.model.download.DownloadStatus
import br.com.velrerix.domain.model.download.FileExtension
import br.com.velrerix.presentation.utils.management.download_file.DownloadFileManagement

import list.ListItem
import listing.ItemType

class DownloadListModel(
    private val entity: Download,
    private val listener: DownloadListModelListener,
    downloadFileManagement: DownloadFileManagement
) : ListItem {
    private val downloadStatus =
        MutableLiveData<DownloadStatus?>(DownloadStatus.AVAILABLE_TO_DOWNLOAD)

    /**
     * Init blocks and property initializers run in declaration order. This block runs after
     * downloadStatus exists but before the mapped LiveData below, so the registered callback only
     * needs downloadStatus.
     */
    init {
        setUpdateButtonTextToEntity()
    }

    /**
     * A null status, which is posted whenever fileName is null, falls to the else branch and shows
     * the download text.
     */
    val buttonText = downloadStatus.map { status: DownloadStatus? ->
        when (status) {
            DownloadStatus.DOWNLOADING -> R.string.download_detail_button_text_downloading
            DownloadStatus.ALREADY_DOWNLOADED -> R.string.download_detail_button_text_open
            else -> R.string.download_detail_button_text_download
        }
    }

    val buttonIcon = downloadStatus.map { status: DownloadStatus? ->
        when (status) {
            DownloadStatus.ALREADY_DOWNLOADED ->
                R.drawable.ic_arrow_right_secondary_24px
            else -> R.drawable.ic_menu_downloads
        }
    }

    /**
     * True for every status except DOWNLOADING, including null.
     */
    val downloadingState =
        downloadStatus.map { status: DownloadStatus? ->
            status != DownloadStatus.DOWNLOADING
        }

    /**
     * Runs after the mapped LiveData are built, so they are already attached to downloadStatus
     * when the first synced status is posted.
     */
    init {
        initDownloadStatus(downloadFileManagement)
    }

    override fun isExclusiveContent(): Boolean? {
        return entity.isExclusiveContent
    }

    val categories: String?
        get() = entity.categories?.joinToString(", ") { it.title.orEmpty() }

    val fileIconRes: Int
        get() {
            // Keeps the unknown icon when fileName is null, even for a PDF or image extension.
            // Other extensions also keep the unknown icon.
            var imageRes = R.drawable.ic_unknown_file_24px
            entity.fileName?.let {
                imageRes = when (entity.fileExtension) {
                    FileExtension.JPG, FileExtension.JPEG, FileExtension.PNG ->
                        R.drawable.ic_picture_24px
                    FileExtension.PDF -> R.drawable.ic_pdf_24px
                    else -> imageRes
                }
            }
            return imageRes
        }

    val imageUrl: String?
        get() = entity.image

    val fileTypeIds: String
        get() = "4,5"

    val title: String?
        get() = entity.title

    val downloadId: Int?
        get() = entity.id

    fun hasImage(): Boolean {
        return !entity.image.isNullOrEmpty()
    }

    fun startDownload() {
        // The listener's Boolean result decides whether the status changes; on false nothing is
        // updated here.
        if (listener.onItemLongClick(entity, this)) {
            entity.fileName?.setDownloadingStatusToDownloading()
            syncDownloadStatus()
        }
    }

    fun openDownload() {
        listener.onDownloadSelected(entity)
    }

    override fun getItemType(): ItemType {
        return listener.getScope()
    }

    fun setUpdateButtonTextToEntity() {
        entity.fileName?.setUpdateButtonText(::updateButtonText)
    }

    /**
     * Posts the same value as syncDownloadStatus; this private copy is the one passed as the
     * callback reference.
     */
    private fun updateButtonText() {
        downloadStatus.postValue(entity.fileName?.getDownloadStatus())
    }

    fun syncDownloadStatus() {
        downloadStatus.postValue(entity.fileName?.getDownloadStatus())
    }

    /**
     * Updates the fileName's status from the file management first, then posts it, so the order of
     * these two calls matters.
     */
    fun initDownloadStatus(downloadFileManagement: DownloadFileManagement) {
        entity.fileName?.updateDownloadStatus(downloadFileManagement)
        syncDownloadStatus()
    }
}
