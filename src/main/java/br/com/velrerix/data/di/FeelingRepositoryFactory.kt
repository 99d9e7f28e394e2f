/*
 * Supplies the Koin definition for FeelingRepositoryImpl, combining a remote source over the
 * scope's FeelingService with a new local source and three mappers.
 */
package br.com.velrerix.data.di

import br.com.velrerix.data.data_sources.feeling.FeelingLocalDataSourceImpl
import br.com.velrerix.data.data_sources.feeling.FeelingRemoteDataSourceImpl
import br.com.velrerix.data.network.service.FeelingService
import br.com.velrerix.data.repository.FeelingRepositoryImpl
import h4.CardFactory
import h4.CardListMapper
import h4.MediaListMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FeelingRepositoryFactory {

    /**
     * CardListMapper, CardFactory and MediaListMapper all come from the scope, so each needs its
     * own Koin definition or scope.get throws when this runs. Both data sources are created fresh
     * per run.
     */
    operator fun invoke() = { scope: Scope, _: ParametersHolder ->
        val remoteDataSource = FeelingRemoteDataSourceImpl(scope.get<FeelingService>())
        val localDataSource = FeelingLocalDataSourceImpl()

        FeelingRepositoryImpl(
            feelingRemoteDataSource = remoteDataSource,
            feelingLocalDataSource = localDataSource,
            feelingResponseToEntityMapper = scope.get<CardListMapper>(),
            feelingToRequestMapper = scope.get<CardFactory>(),
            latestFeelingResponseToEntityMapper = scope.get<MediaListMapper>()
        )
    }
}
