/*
 * Saves member profile data for the signed-in member, pairing their resource URI with the given
 * identifier.
 */
package br.com.velrerix.domain.usecase.member

import app.live.repository.MemberProfileRepository
import br.com.velrerix.common.model.Result
import contestation.Contestation
import session.SessionManager

class MemberDataUseCase(private val repository: MemberProfileRepository) {

    suspend operator fun invoke(identifier: String): Result<Contestation> {
        // The `!!` throws NullPointerException when no user is in the session, before the
        // repository is called.
        val user = SessionManager.getInstance().user!!
        return repository.saveMemberProfileData(
            Contestation(
                user.memberResourceUri,
                identifier
            )
        )
    }
}
