package br.com.velrerix.presentation.utils.management.download_file

/** A screen that hands its [DownloadFileManagement] to the rows or models it shows. */
interface DownloadFileManagementListener : DownloadFileHost {
    fun attachFileManagement() {}

    fun attachFileManagementModel() {}
}
