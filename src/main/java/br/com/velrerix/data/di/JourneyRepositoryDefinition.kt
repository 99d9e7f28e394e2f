/*
 * Builds JourneyRepositoryImpl from a remote data source over a scope-resolved service and a
 * PagedListProvider. The element mapper inside its ListMapper, ProductWrapper, is also taken from
 * the scope rather than constructed, so its lifetime follows its own registration.
 */
package br.com.velrerix.data.di

import paging.PagedListProvider

import app.live.repository.JourneyRepository

import br.com.velrerix.data.data_sources.journey.JourneyRemoteDataSourceImpl
import br.com.velrerix.data.repository.JourneyRepositoryImpl

import k4.ProductWrapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import mapper.ListMapper

internal object JourneyRepositoryDefinition : Function2<Scope, ParametersHolder, JourneyRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): JourneyRepository {
        return JourneyRepositoryImpl(
            journeyRemoteDataSource = JourneyRemoteDataSourceImpl(service = scope.get()),
            pagedListProvider = PagedListProvider(listMapper = ListMapper(mapper = scope.get<ProductWrapper>()))
        )
    }
}
