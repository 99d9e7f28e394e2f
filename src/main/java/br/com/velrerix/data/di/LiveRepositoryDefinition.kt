/*
 * Builds LiveRepositoryImpl from a GeneralService, a LiveRemoteDataSourceImpl and three hand-built
 * mappers for the live home, paged transmissions and live event check. The service and the data
 * source's dependency are resolved from the Koin scope separately. LiveVideoResponseMapper is
 * instantiated three separate times, once per wrapper that uses it.
 */
package br.com.velrerix.data.di

import paging.PagedListMapper
import paging.ResponseMapper

import app.live.repository.LiveHomeRepository

import br.com.velrerix.data.data_sources.live.LiveRemoteDataSourceImpl
import br.com.velrerix.data.network.service.GeneralService
import br.com.velrerix.data.repository.LiveRepositoryImpl

import live.LiveVideoCardMapper
import live.LiveVideoGroupMapper
import live.LiveVideoMapper
import live.LiveVideoResponseMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import mapper.ListMapper
import mapper.ObjectMapper
internal object LiveRepositoryDefinition : Function2<Scope, ParametersHolder, LiveHomeRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LiveHomeRepository {
        // The explicit GeneralService type drives scope.get's inference. The value is passed
        // straight to LiveRepositoryImpl as generalService.
        val liveService: GeneralService = scope.get()
        // The group mapper carries two nested paths. One is a ListMapper of LiveVideoCardMapper,
        // whose cards each wrap an ObjectMapper over LiveVideoResponseMapper. The other is a
        // PagedListMapper over that same element mapper type.
        val liveVideoGroupMapper = LiveVideoGroupMapper(
            pagedListProvider = ListMapper(mapper = LiveVideoCardMapper(liveVideosRequestMapper = ObjectMapper(mapper = LiveVideoResponseMapper()))),
            videoHightLightRequestMapper = PagedListMapper(
                mapper = ResponseMapper(),
                listMapper = ListMapper(
                    mapper = LiveVideoResponseMapper(),
                )
            )
        )
        // This service is inferred from LiveRemoteDataSourceImpl's constructor, not taken from
        // liveService, so whether both refer to one object depends on the container's
        // registrations.
        val liveRemoteDataSource = LiveRemoteDataSourceImpl(service = scope.get())
        val pagedVideoMapper = PagedListMapper(mapper = ResponseMapper(), listMapper = ListMapper(mapper = LiveVideoResponseMapper()))
        val liveVideoMapper = LiveVideoMapper()
        return LiveRepositoryImpl(
            generalService = liveService,
            liveRemoteDataSource = liveRemoteDataSource,
            mapperLiveHome = liveVideoGroupMapper,
            mapperPagedTransmissions = pagedVideoMapper,
            mapperCheckLiveEvent = liveVideoMapper
        )
    }
}
