/*
 * Contract that sends a RequestPrayer and suspends for a Result<Boolean>.
 */
package app.live.repository

import br.com.velrerix.common.model.Result
import requestprayer.RequestPrayer

interface EmailChangeService {
    suspend fun sendRequestPrayer(requestPrayer: RequestPrayer): Result<Boolean>
}
