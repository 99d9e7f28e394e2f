/*
 * One suspending check of an AcceptJesus value, answering a Boolean wrapped in Result.
 */
package app.live.repository

import acceptjesus.AcceptJesus
import br.com.velrerix.common.model.Result

interface ValidationRepository {
    suspend fun validate(acceptJesus: AcceptJesus): Result<Boolean>
}
