package br.com.velrerix.data.di

import repository.LiveReactionRepository

import br.com.velrerix.data.data_sources.live.LiveReactionRemoteDataSourceImpl
import br.com.velrerix.data.repository.LiveReactionRepositoryImpl

import live.LiveReactionCountMapper
import live.LiveReactionGroupMapper
import live.LiveReactionMapper
import live.LiveVideoResponseMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import mapper.ListMapper
import mapper.ObjectMapper
/**
 * Only the data source's service is resolved from the container. All mappers are built on
 * every invocation.
 */
internal object LiveReactionRepositoryDefinition : Function2<Scope, ParametersHolder, LiveReactionRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LiveReactionRepository {
        val liveReactionMapper = LiveReactionGroupMapper(
            liveReactionListProvider = ListMapper(mapper = LiveReactionMapper()),
            liveReactionResponseMapper = ObjectMapper(mapper = LiveVideoResponseMapper()),
        )
        // This is a separate ListMapper from the one inside liveReactionMapper, and it wraps a
        // different element mapper, so the two share no state.
        val liveReactionCountMapper = ListMapper(mapper = LiveReactionCountMapper())
        val liveReactionRemoteDataSource = LiveReactionRemoteDataSourceImpl(service = scope.get())
        return LiveReactionRepositoryImpl(
            liveReactionRemoteDataSource = liveReactionRemoteDataSource,
            liveReactionSummaryPageMapper = liveReactionMapper,
            liveReactionMapper = liveReactionCountMapper,
        )
    }
}
