/*
 * Looks up an address by the CEP placed in its path and lists countries and states, paging each
 * list by limit and offset.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.cell.location.AddressResponse
import br.com.velrerix.data.network.model.cell.location.CountryResponse
import br.com.velrerix.data.network.model.cell.location.StateResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for addresses, countries and states.
 */
interface LocationService {
    @GET("api/v1/cep/{cep}/")
    suspend fun getAddressInfoFromCep(@Path("cep") cep: String): Response<AddressResponse>

    /** A limit of 0 asks for the whole list. */
    @GET("api/v1/country/")
    suspend fun getCountryList(@Query("limit") page: Int, @Query("offset") size: Int): Response<PagedListResponse<CountryResponse>>

    /**
     * As in getCountryList, page is sent as limit and size as offset, so (10, 30) asks for 10
     * states after the first 30.
     */
    @GET("api/v1/state/")
    suspend fun getStateList(@Query("limit") page: Int, @Query("offset") size: Int): Response<PagedListResponse<StateResponse>>
}
