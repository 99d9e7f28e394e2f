/*
 * Reads and posts live reactions for a transmission through the remote data source. Both replies
 * are turned into a domain reaction summary by the same page mapper. Each call runs inside
 * safeCall and returns Result.Success once the remote call and mapping finish.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.common.model.Result
import br.com.velrerix.data.data_sources.live.LiveReactionRemoteDataSource
import br.com.velrerix.data.network.model.live.LiveReactionPageRequest
import br.com.velrerix.data.network.model.live.LiveReactionRequest
import br.com.velrerix.data.network.model.live.LiveReactionSummaryPageResponse
import br.com.velrerix.data.network.util.safeCall
import live.LiveReaction
import live.LiveReactionSummary
import mapper.ListMapper
import mapper.Mapper
import app.live.repository.FormRepository

class LiveReactionRepositoryImpl(
    private val liveReactionRemoteDataSource: LiveReactionRemoteDataSource,
    private val liveReactionSummaryPageMapper: Mapper<LiveReactionSummaryPageResponse, LiveReactionSummary>,
    private val liveReactionMapper: ListMapper<LiveReaction, LiveReactionRequest>
) : FormRepository {

    /**
     * Only the success path is built here; how a thrown error becomes a result is left to
     * safeCall.
     */
    override suspend fun retrieveLiveReactions(transmissionId: Long) = safeCall {
        val response = liveReactionRemoteDataSource.getLiveReactions(transmissionId)
        Result.Success(liveReactionSummaryPageMapper.map(response))
    }

    override suspend fun postLiveReactions(transmissionId: Long, list: List<LiveReaction>) = safeCall {
        // The reaction list is mapped to request items and wrapped in one page request, so the
        // whole batch goes out in a single post.
        val requestList = liveReactionMapper.map(list)
        val pageRequest = LiveReactionPageRequest(requestList)
        val pageResponse = liveReactionRemoteDataSource.postLiveReactions(transmissionId, pageRequest)
        val domainSummary = liveReactionSummaryPageMapper.map(pageResponse)
        Result.Success(domainSummary)
    }
}
