package app.live.repository

import br.com.velrerix.common.model.Result
import prayer.RequestPrayer

/**
 * The request is passed as a RequestPrayer, and the outcome comes back as a Boolean inside Result.
 */
interface EmailChangeService {
    suspend fun changeEmail(request: RequestPrayer): Result<Boolean>
}
