package app.live.repository

import app.live.model.LiveReaction
import app.live.model.LiveReactionSummary
import br.com.velrerix.common.model.Result

interface FormRepository {
    /**
     * Submitting and reading return the same LiveReactionSummary type.
     */
    suspend fun submitForm(formId: Long, answers: List<LiveReaction>): Result<LiveReactionSummary>

    suspend fun getFormResult(formId: Long): Result<LiveReactionSummary>
}
