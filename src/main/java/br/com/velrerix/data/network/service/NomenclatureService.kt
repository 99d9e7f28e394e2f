/*
 * Fetches the church's nomenclatures in one GET without paging input, the answer being a
 * PagedListResponse wrapped in Response.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.nomenclature.NomenclatureResponse
import retrofit2.Response
import retrofit2.http.GET

/**
 * Retrofit service for the church's nomenclatures.
 */
interface NomenclatureService {
    @GET("api/v1/nomenclatures/")
    suspend fun getNomenclatures(): Response<PagedListResponse<NomenclatureResponse>>
}
