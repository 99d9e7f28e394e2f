/*
 * Declares two suspending calls on a transmission's live reactions: posting a list and reading
 * them back, each giving a summary.
 */
package app.live.repository

import live.LiveReaction
import live.LiveReactionSummary
import br.com.velrerix.common.model.Result

interface FormRepository {
    suspend fun postLiveReactions(transmissionId: Long, list: List<LiveReaction>): Result<LiveReactionSummary>

    suspend fun retrieveLiveReactions(transmissionId: Long): Result<LiveReactionSummary>
}
