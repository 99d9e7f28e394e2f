package br.com.velrerix.data.di

import a4.PagedListMapper
import a4.ResponseMapper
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
     * Country and address lists go through PagedListMapper with a ResponseMapper, while country
     * details use a plain CountryDetailsMapper. Every mapper is new per repository and none is
     * resolved from the scope.
     */
    operator fun invoke() = { scope: Scope, _: ParametersHolder ->
        val remoteDataSource = LocationRemoteDataSourceImpl(service = scope.get<LocationService>())
        LocationRepositoryImpl(
            remoteDataSource = remoteDataSource,
            countryListMapper = PagedListMapper(ResponseMapper(), ListMapper(CountryMapper())),
            countryDetailsMapper = CountryDetailsMapper(),
            addressListMapper = PagedListMapper(ResponseMapper(), ListMapper(AddressMapper()))
        )
    }
}
