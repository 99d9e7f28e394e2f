/*
 * Hands each call to DownloadService with the same arguments and returns its result unchanged,
 * adding no mapping or error handling, so what a failed call does is up to the service.
 */
package br.com.velrerix.data.data_sources.download

import br.com.velrerix.data.network.service.DownloadService

/**
 * The download calls of the server, as the repository makes them.
 */
class DownloadRemoteDataSource(private val service: DownloadService) {
    suspend fun postDownloadCount(downloadId: Int, verifyPlans: Boolean, planId: Int?) =
        service.postDownloadCount(downloadId, verifyPlans, planId)

    /**
     * search, categoriesFilter and folderPath are nullable and passed on as they are, null
     * included.
     */
    suspend fun getDownloadList(limit: Int, offset: Int, search: String?, categoriesFilter: String?, folderPath: String?) =
        service.getDownloadList(limit, offset, search, categoriesFilter, folderPath)

    suspend fun getDownloadCategories(limit: Int?, offset: Int?) = service.getDownloadCategories(limit, offset)

    suspend fun getDownload(downloadId: Int) = service.getDownload(downloadId)

    suspend fun getDownloadFolderList() = service.getDownloadFolderList()

    suspend fun getDownloadSummary(limit: Int, offset: Int, folderId: Int?, categories: String?) =
        service.getDownloadSummary(limit, offset, folderId, categories)
}
