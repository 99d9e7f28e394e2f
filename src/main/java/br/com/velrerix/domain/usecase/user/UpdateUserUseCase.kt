package br.com.velrerix.domain.usecase.user

import app.live.repository.BasicUserPersonRepository
import br.com.velrerix.common.model.Result
import br.com.velrerix.data.network.util.safeApiCall
import br.com.velrerix.models.BasicUserPerson
import session.SessionManager

/**
 * Reloads the signed-in user from the server into the session, so the church's state and the
 * user's pendencies are current. Signed out it does nothing; a failure keeps the stored user.
 */
class UpdateUserUseCase(private val repository: BasicUserPersonRepository) {
    suspend operator fun invoke(): Result<BasicUserPerson?> {
        val id = SessionManager.getInstance().user?.id ?: return Result.Success(null)
        return safeApiCall {
            // Kept only while that user is still the one signed in: an answer after a sign-out brings no one back.
            // The check and the write hold the session's lock, which a sign-out (VelreRixApp.clearSession) takes too.
            Result.Success(repository.getUser(id).also { user ->
                val session = SessionManager.getInstance()
                synchronized(session) { if (session.user?.id == id) session.updateUser(user) }
            })
        }
    }
}

/** The sync worker's name for this use case (SyncUserUseCaseDefinition): one class. */
typealias SyncUserUseCase = UpdateUserUseCase
