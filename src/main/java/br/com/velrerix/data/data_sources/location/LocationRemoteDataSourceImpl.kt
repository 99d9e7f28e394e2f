/*
 * Backs the location lookups with LocationService. Each method makes one call, throws
 * HttpException when the status is not successful, and returns the body otherwise. The methods
 * share no state, so they can be called in any order.
 */
package br.com.velrerix.data.data_sources.location

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.cell.location.AddressResponse
import br.com.velrerix.data.network.model.cell.location.CountryResponse
import br.com.velrerix.data.network.model.cell.location.StateResponse
import br.com.velrerix.data.network.service.LocationService
import retrofit2.HttpException

class LocationRemoteDataSourceImpl(
    private val service: LocationService
) : LocationRemoteDataSource {
    /**
     * The CEP string goes to the service unchanged, and no format check happens here.
     */
    override suspend fun getAddressFromCep(cep: String): AddressResponse {
        val response = service.getAddressInfoFromCep(cep)
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        // A successful response with no body fails this assertion with NullPointerException, not
        // HttpException. The same holds for the two list methods below.
        return response.body()!!
    }

    override suspend fun getCountryList(page: Int, size: Int): PagedListResponse<CountryResponse> {
        val response = service.getCountryList(page, size)
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        return response.body()!!
    }

    override suspend fun getStateList(page: Int, size: Int): PagedListResponse<StateResponse> {
        val response = service.getStateList(page, size)
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        return response.body()!!
    }
}
