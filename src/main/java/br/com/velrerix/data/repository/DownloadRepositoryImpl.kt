/*
 * Exposes remote download data to callers as domain flows. Each method builds a cold flow that,
 * when collected, calls one DownloadRemoteDataSource endpoint inside runRequest, maps the response
 * with an injected mapper and emits a single value. flowOn moves that request and mapping work
 * onto the injected dispatcher. Paged results go through the two composed mappers built when the
 * instance is created.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.data.data_sources.download.DownloadRemoteDataSource
import br.com.velrerix.data.network.model.download.DownloadCategoryResponse
import br.com.velrerix.data.network.model.download.DownloadFolderContentResponse
import br.com.velrerix.data.network.model.download.DownloadFolderResponse
import br.com.velrerix.data.network.model.download.DownloadResponse
import br.com.velrerix.data.network.util.runRequest
import br.com.velrerix.domain.model.download.Download
import br.com.velrerix.domain.model.download.DownloadCategory
import br.com.velrerix.domain.model.download.DownloadFolder
import br.com.velrerix.domain.model.download.DownloadItem
import app.download.mapper.DownloadFolderMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import mapper.ListMapper
import mapper.Mapper
import paging.PagedListMapper
import paging.ResponseMapper
import paging.PagedList
import app.live.repository.DownloadRepository

class DownloadRepositoryImpl(
    private val downloadRemoteDataSource: DownloadRemoteDataSource,
    private val downloadResponseToEntityMapper: Mapper<DownloadResponse, Download>,
    private val downloadFolderResponseToEntityMapper: Mapper<DownloadFolderResponse, DownloadFolder>,
    private val downloadCategoryResponseToEntityMapper: Mapper<DownloadCategoryResponse, DownloadCategory>,
    private val downloadFolderContentResponseToEntityMapper: Mapper<DownloadFolderContentResponse, DownloadItem>,
    private val dispatcher: CoroutineDispatcher
) : DownloadRepository {

    /**
     * Pairs a ResponseMapper with a ListMapper that applies the single-download mapper to each
     * element, so a paged download response becomes a PagedList<Download>.
     */
    val downloadMapper = PagedListMapper(ResponseMapper(), ListMapper(downloadResponseToEntityMapper))
    /**
     * Same composition as downloadMapper, built around the category item mapper.
     */
    val categoryMapper = PagedListMapper(ResponseMapper(), ListMapper(downloadCategoryResponseToEntityMapper))

    private var total: Long? = 0L

    /**
     * Goes through postDownloadCount rather than getDownload, so every collection of the returned
     * flow sends that request again.
     */
    override fun getDownload(
        downloadId: Int,
        verifyPlans: Boolean,
        planId: Int?
    ): Flow<Download> = flow {
        runRequest {
            // Declared var because the mapped result may be replaced by a reduced Download just
            // below.
            var download = downloadResponseToEntityMapper.map(
                downloadRemoteDataSource.postDownloadCount(
                    downloadId = downloadId,
                    verifyPlans = verifyPlans,
                    planId = planId
                )
            )

            // A subscription-limited download only keeps its id and the subscriptions that unlock it
            if (download.isSubscriptionLimited) download = Download(
                downloadId = downloadId,
                subscriptionsList = download.subscriptionsList
            )

            // Emits exactly once per collection; if the request throws, nothing is emitted and the
            // outcome depends on runRequest.
            emit(download)
        }
    }.flowOn(dispatcher)

    override fun getDownloads(
        limit: Int,
        offset: Int,
        search: String?,
        categoriesFilter: List<Int>?,
        folderPath: String?
    ): Flow<PagedList<Download>> = flow {
        runRequest {
            // Turns the filter list into a comma-separated string, e.g. listOf(1, 2, 3) gives "[1,
            // 2, 3]", then "[1,2,3]", then "1,2,3". A null filter stays null.
            val categories = categoriesFilter?.toString()?.replace(" ", "")?.removeSurrounding("[", "]")

            // search and folderPath go to the data source unchanged, so any encoding of them is
            // left to that layer.
            emit(
                downloadMapper.map(
                    downloadRemoteDataSource.getDownloadList(
                        limit = limit,
                        offset = offset,
                        search = search,
                        categoriesFilter = categories,
                        folderPath = folderPath
                    )
                )
            )
        }
    }.flowOn(dispatcher)

    /**
     * Both paging arguments are nullable and are passed through as given, so the server's defaults
     * apply when they are null.
     */
    override fun getDownloadCategories(
        limit: Int?,
        offset: Int?
    ): Flow<PagedList<DownloadCategory>> = flow {
        runRequest {
            emit(
                categoryMapper.map(
                    downloadRemoteDataSource.getDownloadCategories(
                        limit = limit,
                        offset = offset
                    )
                )
            )
        }
    }.flowOn(dispatcher)

    /**
     * Unlike getDownload, this uses the plain fetch and emits the mapped download without the
     * subscription-limited reduction.
     */
    override fun getDownloadById(
        downloadId: Int
    ): Flow<Download> = flow {
        runRequest {
            emit(
                downloadResponseToEntityMapper.map(
                    downloadRemoteDataSource.getDownload(
                        downloadId = downloadId
                    )
                )
            )
        }
    }.flowOn(dispatcher)

    fun getDownloadFolderList(): Flow<List<DownloadFolder>> = flow {
        runRequest {
            // The cast requires the injected folder mapper to be a
            // DownloadFolderMapper; any other Mapper implementation throws
            // ClassCastException when the flow is collected.
            emit(
                (downloadFolderResponseToEntityMapper as DownloadFolderMapper)
                    .mapList(downloadRemoteDataSource.getDownloadFolderList())
            )
        }
    }.flowOn(dispatcher)

    /**
     * Emits one DownloadItem mapped from the folder-content response, not a paged list.
     */
    override fun getDownloadSummary(
        limit: Int,
        offset: Int,
        folderId: Long?,
        categoriesFilter: List<Int>?
    ): Flow<DownloadItem> = flow {
        runRequest {
            // Same list-to-string conversion as in getDownloads.
            val categories = categoriesFilter?.toString()?.replace(" ", "")?.removeSurrounding("[", "]")

            // folderId is narrowed with toInt(), which keeps only the low 32 bits, so ids outside
            // the Int range reach the data source as different numbers.
            emit(
                downloadFolderContentResponseToEntityMapper.map(
                    downloadRemoteDataSource.getDownloadSummary(
                        limit = limit,
                        offset = offset,
                        folderId = folderId?.toInt(),
                        categories = categories
                    )
                )
            )
        }
    }.flowOn(dispatcher)
}
