/*
 * Maps reactions both ways. A summary page answer becomes a LiveReactionSummary through two
 * injected mappers, each reaction answer becomes a LiveReaction, and a LiveReaction becomes a
 * request.
 */
package live

import br.com.velrerix.data.network.model.live.LiveReactionRequest
import br.com.velrerix.data.network.model.live.LiveReactionResponse
import br.com.velrerix.data.network.model.live.LiveReactionSummaryPageResponse
import br.com.velrerix.data.network.model.live.LiveTransmissionResponse
import mapper.Mapper

/** A transmission's reactions: each with [liveReactionListProvider], the transmission with [liveReactionResponseMapper]. */
class LiveReactionGroupMapper(
    private val liveReactionListProvider: Mapper<List<LiveReactionResponse>?, List<LiveReaction>>,
    private val liveReactionResponseMapper: Mapper<LiveTransmissionResponse?, LiveTransmission?>,
) : Mapper<LiveReactionSummaryPageResponse, LiveReactionSummary> {
    /**
     * The reactions are read from the page's objects field; the transmission may be null, and its
     * mapper's types allow a null result.
     */
    override fun map(input: LiveReactionSummaryPageResponse) =
        LiveReactionSummary(liveReactionListProvider.map(input.objects), liveReactionResponseMapper.map(input.transmission))
}

class LiveReactionMapper : Mapper<LiveReactionResponse, LiveReaction> {
    /**
     * Type and count are copied unchanged.
     */
    override fun map(input: LiveReactionResponse) = LiveReaction(input.type, input.count)
}

class LiveReactionCountMapper : Mapper<LiveReaction, LiveReactionRequest> {
    /**
     * The request carries exactly the reaction's type and count, with nothing added.
     */
    override fun map(input: LiveReaction) = LiveReactionRequest(input.type, input.count)
}
