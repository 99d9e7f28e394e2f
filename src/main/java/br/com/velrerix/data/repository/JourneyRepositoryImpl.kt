/*
 * Fetches the journey trail list and maps it to a paged list in a flow that emits once.
 */
package br.com.velrerix.data.repository

import app.live.repository.JourneyRepository
import br.com.velrerix.data.data_sources.journey.JourneyRemoteDataSource
import br.com.velrerix.data.network.model.journey.JourneyTrailResponse
import br.com.velrerix.domain.model.journey.JourneyTrail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import paging.PagedListProvider

/** The journey trails from the journey service, as one page. */
internal class JourneyRepositoryImpl(
    private val journeyRemoteDataSource: JourneyRemoteDataSource,
    private val pagedListProvider: PagedListProvider<JourneyTrailResponse, JourneyTrail>,
) : JourneyRepository {
    override fun getJourneyTrails() = flow {
        // flowOn moves the fetch and the mapping to Dispatchers.IO while collectors keep their own
        // context; errors are thrown to the collector.
        emit(pagedListProvider.map(journeyRemoteDataSource.getJourneyTrailList()))
    }.flowOn(Dispatchers.IO)
}
