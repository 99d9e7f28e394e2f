/*
 * Reads and posts the live-reaction summary page for one event through GeneralService. Each call
 * makes one request, throws HttpException when the status is not successful, and returns the body
 * otherwise.
 */
package br.com.velrerix.data.data_sources.live

import br.com.velrerix.data.network.model.live.LiveReactionPageRequest
import br.com.velrerix.data.network.model.live.LiveReactionSummaryPageResponse
import br.com.velrerix.data.network.service.GeneralService
import retrofit2.HttpException

class LiveReactionRemoteDataSourceImpl(
    val service: GeneralService,
) : LiveReactionRemoteDataSource {
    override suspend fun getLiveReactions(eventId: Long): LiveReactionSummaryPageResponse {
        val response = service.getLiveReactions(eventId)
        if (!response.isSuccessful) throw HttpException(response)
        // A successful response with no body fails this non-null assertion with
        // NullPointerException rather than HttpException.
        return response.body()!!
    }

    override suspend fun postLiveReactions(
        eventId: Long,
        request: LiveReactionPageRequest,
    ): LiveReactionSummaryPageResponse {
        val response = service.postLiveReactions(eventId, request)
        if (!response.isSuccessful) throw HttpException(response)
        return response.body()!!
    }
}
