/*
 * Passes an accept-Jesus form to the validation repository and returns what that call returns.
 */
package acceptjesus

import app.live.repository.ValidationRepository

/** Sends the accept-Jesus form. */
class AcceptJesusUseCase(private val repository: ValidationRepository) {
    suspend fun execute(acceptJesus: AcceptJesus) = repository.validate(acceptJesus)
}
