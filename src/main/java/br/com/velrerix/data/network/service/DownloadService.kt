/*
 * Retrofit endpoints for downloads, their categories, folders and folder summaries. Each returns
 * its parsed body directly, so HTTP errors throw HttpException. Retrofit drops null query
 * arguments from the URL.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.download.DownloadCategoryResponse
import br.com.velrerix.data.network.model.download.DownloadFolderContentResponse
import br.com.velrerix.data.network.model.download.DownloadFolderResponse
import br.com.velrerix.data.network.model.download.DownloadResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for downloads, their categories and folders.
 */
interface DownloadService {
    /** Counts a download by the user; a limited one comes back with the plans that unlock it. */
    @POST("api/v1/download/{id}/count/")
    suspend fun postDownloadCount(
        @Path("id") downloadId: Int,
        @Query("verify_plans") verifyPlans: Boolean,
        @Query("plan_id") planId: Int?,
    ): DownloadResponse

    /**
     * search, categories and folder_path narrow the list only when non-null; limit and offset
     * always go out.
     */
    @GET("api/v1/download/")
    suspend fun getDownloadList(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("categories") categoriesFilter: String?,
        @Query("folder_path") folderPath: String?,
    ): PagedListResponse<DownloadResponse>

    /**
     * With both arguments null, no paging is sent and the server picks the page.
     */
    @GET("api/v1/download_category/")
    suspend fun getDownloadCategories(
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
    ): PagedListResponse<DownloadCategoryResponse>

    @GET("api/v1/download/{id}/")
    suspend fun getDownload(@Path("id") downloadId: Int): DownloadResponse

    /**
     * Parsed as a bare JSON array rather than a paged object; there are no paging parameters.
     */
    @GET("api/v1/download_folder/")
    suspend fun getDownloadFolderList(): List<DownloadFolderResponse>

    /**
     * Returns one page of downloads together with the sub-folders; a null folderId or categories
     * leaves that parameter out.
     */
    @GET("api/v1/download_summary/")
    suspend fun getDownloadSummary(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("folder_id") folderId: Int?,
        @Query("categories") categories: String?,
    ): DownloadFolderContentResponse
}
