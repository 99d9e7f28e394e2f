package app.live.repository

import app.paging.ItemList
import br.com.velrerix.domain.model.journey.JourneyTrail
import kotlinx.coroutines.flow.Flow

interface JourneyRepository {
    /**
     * Trails come as an ItemList flow with no paging arguments.
     */
    fun getJourneyTrails(): Flow<ItemList<JourneyTrail>>
}
