/*
 * Network shapes of the preach feature: a preach, the user's plays of its media, a series with a
 * page of its preaches, a category, the body sent for a play and a SoundCloud access token. Apart
 * from the play models and the token, every field is nullable, so readers must handle missing
 * values. Series and preach categories reuse DownloadCategoryResponse, and smallGroups holds the
 * domain SmallGroup rather than a network model.
 */
package br.com.velrerix.data.network.model.dallatix

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.download.DownloadCategoryResponse
import br.com.velrerix.domain.model.smallgroup.SmallGroup

data class DallatixResponse(
    val id: Int?,
    val title: String?,
    val image: String?,
    val description: String?,
    val streamUrl: String?,
    val video: String?,
    val text: String?,
    val preachSeriesId: Int?,
    val categories: List<DownloadCategoryResponse>?,
    val percent: Double?,
    val hasMedia: Boolean?,
    val isExclusiveContent: Boolean?,
    val plays: List<DallatixPlayResponse>?,
)

/** The last play of one media of a preach by the signed-in user. */
data class DallatixPlayResponse(val mediaType: String, val totalTime: Int, val currentTime: Int)

data class DallatixSeriesResponse(
    val id: Int?,
    val title: String?,
    val image: String?,
    val author: String?,
    val firstPreachId: Int?,
    val canShare: Boolean?,
    val description: String?,
    val audio: String?,
    val text: String?,
    val video: String?,
    val streamUrl: String?,
    val slug: String?,
    val totalPreaches: Int?,
    val isAbstract: Boolean?,
    val percent: Double?,
    val hasMedia: Boolean?,
    val isExclusiveContent: Boolean?,
    val categories: List<DownloadCategoryResponse>?,
    val preaches: PagedListResponse<DallatixResponse>?,
    val smallGroups: List<SmallGroup>?,
)

data class DallatixCategoryResponse(val id: Int?, val name: String?)

/**
 * Holds the same three values as DallatixPlayResponse in a different order, so positional
 * construction must follow this order.
 */
data class DallatixPlayRequest(val totalTime: Int, val currentTime: Int, val mediaType: String)

data class SoundCloudTokenResponse(val accessToken: String)
