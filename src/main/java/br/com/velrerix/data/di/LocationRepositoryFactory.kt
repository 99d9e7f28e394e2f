package br.com.velrerix.data.di

import paging.PagedListMapper
import paging.ResponseMapper
import br.com.velrerix.data.data_sources.location.LocationRemoteDataSourceImpl
import br.com.velrerix.data.network.service.LocationService
import br.com.velrerix.data.repository.LocationRepositoryImpl
import n4.AddressMapper
import n4.CountryDetailsMapper
import n4.CountryMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mapper.ListMapper
object LocationRepositoryFactory {

    /**
     * Country and state lists go through PagedListMapper with a ResponseMapper, while the address
     * of a CEP uses a plain CountryDetailsMapper. Every mapper is new per repository and none is
     * resolved from the scope.
     */
    operator fun invoke() = { scope: Scope, _: ParametersHolder ->
        val remoteDataSource = LocationRemoteDataSourceImpl(service = scope.get<LocationService>())
        LocationRepositoryImpl(
            locationRemoteDataSource = remoteDataSource,
            countryResponseToEntityMapper = PagedListMapper(ResponseMapper(), ListMapper(CountryMapper())),
            addressResponseToEntityMapper = CountryDetailsMapper(),
            stateResponseToEntityMapper = PagedListMapper(ResponseMapper(), ListMapper(AddressMapper()))
        )
    }
}
