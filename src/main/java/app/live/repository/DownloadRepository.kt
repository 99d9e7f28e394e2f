/*
 * Declares read-only download calls, each returning a flow: one download by id, paged lists and
 * categories, and a summary. Lists page by page and pageSize, while categories page by page and
 * count, both of which may be null.
 */
package app.live.repository

import paging.PagedList
import br.com.velrerix.domain.model.download.Download
import br.com.velrerix.domain.model.download.DownloadCategory
import br.com.velrerix.domain.model.download.DownloadItem
import kotlinx.coroutines.flow.Flow

interface DownloadRepository {
    fun getDownloadById(id: Int): Flow<Download>

    /**
     * showLoading and categoryId are passed on each call.
     */
    fun getDownload(
        id: Int,
        showLoading: Boolean,
        categoryId: Int?
    ): Flow<Download>

    fun getDownloads(
        page: Int,
        pageSize: Int,
        title: String?,
        categoryIds: List<Int>?,
        outstanding: String?
    ): Flow<PagedList<Download>>

    /**
     * Emits a single DownloadItem rather than a PagedList, even though it takes page arguments.
     */
    fun getDownloadSummary(
        page: Int,
        pageSize: Int,
        categoryId: Long?,
        categoryIds: List<Int>?
    ): Flow<DownloadItem>

    fun getDownloadCategories(
        page: Int?,
        count: Int?
    ): Flow<PagedList<DownloadCategory>>
}
