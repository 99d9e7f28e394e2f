/*
 * Declares suspend lookups for an address by CEP and for paged lists of countries and states. Each
 * lookup returns a non-null result.
 */
package br.com.velrerix.data.data_sources.location

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.cell.location.AddressResponse
import br.com.velrerix.data.network.model.cell.location.CountryResponse
import br.com.velrerix.data.network.model.cell.location.StateResponse

interface LocationRemoteDataSource {
    suspend fun getAddressFromCep(cep: String): AddressResponse
    /**
     * Country and state lists page by a page number and a size, not by an offset.
     */
    suspend fun getCountryList(page: Int, size: Int): PagedListResponse<CountryResponse>
    suspend fun getStateList(page: Int, size: Int): PagedListResponse<StateResponse>
}
