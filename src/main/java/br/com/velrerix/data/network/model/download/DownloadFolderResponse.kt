/*
 * Gson models of the download folders and of a folder summary, which pairs one page of downloads
 * with the sub-folders shown beside it.
 */
package br.com.velrerix.data.network.model.download

import br.com.velrerix.data.network.model.base.PagedListResponse

/**
 * Under ApiClient's snake_case policy, both created_at and appImage read snake_case keys
 * (app_image for the latter).
 */
data class DownloadFolderResponse(
    val created_at: String?,
    val depth: Int?,
    val id: Int?,
    val image: String?,
    val appImage: String?,
    val numchild: Int?,
    val path: String?,
    val resource_uri: String?,
    val title: String?,
    val total_items: Int?,
    val updated_at: String?,
)

/** One page of a folder's downloads with its sub-folders. */
data class DownloadFolderContentResponse(
    val downloads: PagedListResponse<DownloadResponse>,
    val folders: List<DownloadFolderResponse>,
)
