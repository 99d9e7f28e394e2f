/*
 * Loads the signed-in member's profile as a one-item flow from the repository.
 */
package br.com.velrerix.domain.usecase.member

import app.live.repository.MemberProfileRepository
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.member_profile.MemberProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import session.SessionManager

class GetMemberProfileUseCase(private val repository: MemberProfileRepository) {

    operator fun invoke(): Flow<Result<MemberProfile>> {
        // The session user is read when invoke runs, not when the flow is collected; with no user,
        // an empty URI is sent.
        val person = SessionManager.getInstance().user
        return flow {
            emit(repository.getMemberProfile(person?.memberResourceUri ?: ""))
        }
    }
}
