package app.live.repository

import paging.PagedList
import br.com.velrerix.domain.model.journey.JourneyTrail
import kotlinx.coroutines.flow.Flow

interface JourneyRepository {
    /**
     * Trails come as a PagedList flow with no paging arguments.
     */
    fun getJourneyTrails(): Flow<PagedList<JourneyTrail>>
}
