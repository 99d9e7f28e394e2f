package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.smallgroup.SmallGroupResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit service for small groups.
 */
interface SmallGroupService {
    /** A limit of 0 asks for all of them. */
    @GET("api/v1/small_group/")
    suspend fun getSmallGroups(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("content_of") contentOf: String?,
    ): PagedListResponse<SmallGroupResponse>
}
