/*
 * Sends profile field changes for the signed-in member as a one-item flow of the repository's
 * result.
 */
package br.com.velrerix.domain.usecase.member

import app.live.repository.MemberProfileRepository
import br.com.velrerix.common.model.Result
import java.util.HashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import session.SessionManager

class UpdateMemberProfileUseCase(private val repository: MemberProfileRepository) {

    suspend operator fun invoke(args: HashMap<String, Any?>): Flow<Result<Any>> {
        // The session user is taken at invoke time, and a missing user becomes an empty URI.
        val person = SessionManager.getInstance().user
        return flow {
            // An empty map emits Success(Unit) without calling the repository.
            if (args.isEmpty()) {
                emit(Result.Success(Unit))
            } else {
                emit(
                    repository.updateMemberProfile(person?.memberResourceUri ?: "", args)
                )
            }
        }
    }
}
