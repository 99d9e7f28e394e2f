/*
 * Retrofit endpoints for preaches, preach series, categories and play tracking. These suspend
 * functions return the parsed body directly, so a non-2xx answer throws retrofit2.HttpException,
 * which callers must catch. Retrofit leaves any null @Query argument out of the URL, so the
 * optional filters apply only when set.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.dallatix.DallatixCategoryResponse
import br.com.velrerix.data.network.model.dallatix.DallatixPlayRequest
import br.com.velrerix.data.network.model.dallatix.DallatixResponse
import br.com.velrerix.data.network.model.dallatix.DallatixSeriesResponse
import br.com.velrerix.data.network.model.dallatix.SoundCloudTokenResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for preaches, preach series and their categories.
 */
interface DallatixService {
    /**
     * With every argument null, the call asks for the server's default page with no filters.
     */
    @GET("api/v1/preach/")
    suspend fun getPreaches(
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("preach_series") dallatixSeriesId: Int?,
        @Query("order_by") orderBy: String?,
        @Query("is_highlighted") isHighlighted: Boolean?,
    ): PagedListResponse<DallatixResponse>

    @GET("api/v1/preach/{id}/")
    suspend fun getDallatixDetail(@Path("id") dallatixId: Int): DallatixResponse

    /**
     * Unlike getPreaches, limit and offset are required here; only the series exclusion is
     * optional.
     */
    @GET("api/v1/preach/{id}/related/")
    suspend fun getRelatedPreaches(
        @Path("id") dallatixId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("preach_series_exclude") dallatixSeriesExclude: Int?,
    ): PagedListResponse<DallatixResponse>

    /**
     * Returns nothing, yet a non-2xx answer still throws. patchDallatixPlay sends the same body to
     * the same path.
     */
    @POST("api/v1/preach/{id}/play/")
    suspend fun postDallatixPlay(@Path("id") dallatixId: Int, @Body request: DallatixPlayRequest)

    @PATCH("api/v1/preach/{id}/play/")
    suspend fun patchDallatixPlay(@Path("id") dallatixId: Int, @Body request: DallatixPlayRequest)

    @GET("api/v1/preach_series/{id}/")
    suspend fun getDallatixSeriesDetail(@Path("id") dallatixSeriesId: Int): DallatixSeriesResponse

    /**
     * Retrofit writes a Boolean as true or false in the query, so passing false asks for the
     * opposite filter, while null drops the filter entirely. A call with only limit and offset set
     * sends just those two.
     */
    @GET("api/v1/preach_series/")
    suspend fun getDallatixSeries(
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("is_highlighted") isHighlighted: Boolean?,
        @Query("small_groups") smallGroups: String?,
        @Query("recent_played") recentPlayed: Boolean?,
        @Query("recent_added") recentAdded: Boolean?,
        @Query("most_popular") mostPopular: Boolean?,
        @Query("search") search: String?,
        @Query("preaches__isnull") hasPreaches: Boolean?,
        @Query("categories") categories: String?,
        @Query("is_abstract") isAbstract: Boolean?,
        @Query("has_audio") hasAudio: Boolean?,
        @Query("has_video") hasVideo: Boolean?,
        @Query("has_text") hasText: Boolean?,
        @Query("date_by_month") dateByMonth: String?,
        @Query("date_by_day") dateByDay: String?,
        @Query("is_this_month") isThisMonth: Boolean?,
        @Query("is_this_week") isThisWeek: Boolean?,
    ): PagedListResponse<DallatixSeriesResponse>

    @GET("api/v1/preach_category/")
    suspend fun getDallatixCategories(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("preach_series__isnull") dallatixSeriesIsNull: Boolean?,
        @Query("preach_series__preaches__isnull") dallatixSeriesPreachesIsNull: Boolean?,
    ): PagedListResponse<DallatixCategoryResponse>

    /**
     * Returns SoundCloudTokenResponse directly, so a failure to get the token surfaces as an
     * exception at the call site.
     */
    @GET("api/v1/user/soundcloud_token/")
    suspend fun getUserSoundcloudAccessToken(): SoundCloudTokenResponse
}
