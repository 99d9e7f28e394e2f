/*
 * Builds a church repository each time Koin runs the returned lambda. It resolves ChurchService
 * from the scope and wraps it in a new remote data source, then pairs that with a paged church
 * mapper composed here.
 */
package br.com.velrerix.data.di

import paging.PagedListMapper
import paging.ResponseMapper
import br.com.velrerix.data.data_sources.church.ChurchRemoteDataSourceImpl
import br.com.velrerix.data.network.service.ChurchService
import br.com.velrerix.data.repository.ChurchRepositoryImpl
import c4.ChurchMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mapper.ListMapper
object ChurchRepositoryFactory {

    operator fun invoke() = { scope: Scope, _: ParametersHolder ->
        val churchRemoteDataSource = ChurchRemoteDataSourceImpl(service = scope.get<ChurchService>())

        ChurchRepositoryImpl(
            churchRemoteDataSource = churchRemoteDataSource,
            pagedChurchMapper = PagedListMapper(ResponseMapper(), ListMapper(ChurchMapper()))
        )
    }
}
