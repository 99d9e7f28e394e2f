package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.church.ChurchResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit service for the church list.
 */
interface ChurchService {
    /** The churches (tertiary groups) whose name or address holds [search]; a limit of 0 asks for the whole list. */
    @GET("api/v1/tertiarygroup/")
    suspend fun getChurches(@Query("limit") limit: Int, @Query("offset") offset: Int, @Query("search") search: String): Response<PagedListResponse<ChurchResponse>>
}
