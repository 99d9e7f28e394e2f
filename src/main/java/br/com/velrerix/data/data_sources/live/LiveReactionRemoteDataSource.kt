/*
 * getLiveReactions reads an event's reaction summary, and postLiveReactions sends a page request
 * for that event.
 */
package br.com.velrerix.data.data_sources.live

import br.com.velrerix.data.network.model.live.LiveReactionPageRequest
import br.com.velrerix.data.network.model.live.LiveReactionSummaryPageResponse

/** A transmission's reactions on the server. */
interface LiveReactionRemoteDataSource {
    suspend fun getLiveReactions(eventId: Long): LiveReactionSummaryPageResponse

    /**
     * Posting returns the same summary type as reading.
     */
    suspend fun postLiveReactions(eventId: Long, request: LiveReactionPageRequest): LiveReactionSummaryPageResponse
}
