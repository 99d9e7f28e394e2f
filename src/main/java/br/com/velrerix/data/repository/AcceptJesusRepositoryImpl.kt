/*
 * Posts the accept-Jesus form and reduces the outcome to a Result<Boolean>.
 */
package br.com.velrerix.data.repository

import acceptjesus.AcceptJesus
import app.live.repository.ValidationRepository
import br.com.velrerix.common.model.Result
import br.com.velrerix.data.network.model.acceptjesus.AcceptJesusRequest
import br.com.velrerix.data.network.service.GeneralService
import br.com.velrerix.data.network.util.bodyOrThrow
import br.com.velrerix.data.network.util.safeApiCall

/** Sends the accept-Jesus form of a transmission. */
class AcceptJesusRepositoryImpl(private val generalService: GeneralService) : ValidationRepository {
    override suspend fun validate(acceptJesus: AcceptJesus): Result<Boolean> = safeApiCall {
        with(acceptJesus) {
            // bodyOrThrow throws on an error status or an empty body, and safeApiCall turns that
            // into Result.Error. Success(true) therefore follows only a 2xx answer with a body,
            // and the body itself is discarded.
            generalService.postAcceptJesus(
                AcceptJesusRequest(fullName, birthday.date.toLocalDate().toString(), cellphone, youWantToBeBaptized, email, transmissionUri),
            ).bodyOrThrow()
        }
        Result.Success(true)
    }
}
