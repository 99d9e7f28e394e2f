/*
 * Provides address lookup and paged country and state lists as domain results. Each method calls
 * the location remote data source, maps the response with its own mapper and wraps it in
 * Result.Success inside apiCall. Unlike the live repository, no response status or body is checked
 * here: whatever the data source returns is mapped directly, and any exception it throws is left
 * to apiCall.
 */
package br.com.velrerix.data.repository

import app.live.repository.LocationRepository
import paging.PagedListMapper
import br.com.velrerix.common.model.Result
import br.com.velrerix.data.data_sources.location.LocationRemoteDataSource
import br.com.velrerix.data.network.model.cell.location.AddressResponse
import br.com.velrerix.data.network.model.cell.location.CountryResponse
import br.com.velrerix.data.network.model.cell.location.StateResponse
import br.com.velrerix.data.network.util.apiCall
import location.Address
import location.Country
import location.State
import paging.PagedList
import mapper.Mapper

class LocationRepositoryImpl(
    private val locationRemoteDataSource: LocationRemoteDataSource,
    private val countryResponseToEntityMapper: PagedListMapper<CountryResponse, Country>,
    private val addressResponseToEntityMapper: Mapper<AddressResponse, Address>,
    private val stateResponseToEntityMapper: PagedListMapper<StateResponse, State>,
) : LocationRepository {

    /**
     * The cep is passed unchanged to getAddressFromCep, and any exception from that call is left
     * to apiCall.
     */
    override suspend fun getAddressFromCep(cep: String): Result<Address> {
        return apiCall {
            val response = locationRemoteDataSource.getAddressFromCep(cep)
            return@apiCall Result.Success(addressResponseToEntityMapper.map(response))
        }
    }

    override suspend fun getCountryList(
        limit: Int,
        offset: Int,
    ): Result<PagedList<Country>> = apiCall {
        // limit and offset are forwarded unchanged and nothing here checks them, so a zero or
        // negative value reaches the data source as given.
        val response = locationRemoteDataSource.getCountryList(limit, offset)
        return@apiCall Result.Success(countryResponseToEntityMapper.map(response))
    }

    override suspend fun getStateList(
        limit: Int,
        offset: Int,
    ): Result<PagedList<State>> = apiCall {
        // States use a separate paged-list mapper from countries, but limit and offset are handled
        // the same way.
        val response = locationRemoteDataSource.getStateList(limit, offset)
        return@apiCall Result.Success(stateResponseToEntityMapper.map(response))
    }
}
