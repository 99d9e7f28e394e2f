package br.com.velrerix.presentation.utils.management.download_file

/** A screen that hands its [DownloadFileManagement] to the rows or models it shows. */
interface DownloadFileManagementListener : DownloadFileHost {
    /** A download ended (saved or not): the screen reads the files' states again. */
    override fun onDownloadsChanged() = attachFileManagement()

    fun attachFileManagement() {}

    fun attachFileManagementModel() {}
}
