package br.com.velrerix.domain.usecase.user

import app.live.repository.BasicUserPersonRepository
import kotlinx.coroutines.flow.onEach
import session.SessionManager

/**
 * Unlinks the signed-in user from the member record the church linked to them. The flow emits the
 * member resource URI the server answers, which the session's user keeps as their member from then on.
 */
class UnlinkUserUseCase(private val repository: BasicUserPersonRepository) {
    suspend operator fun invoke() = SessionManager.getInstance().let { session ->
        val user = requireNotNull(session.user)
        repository.unlinkUser(user.id.toInt()).onEach { user.memberResourceUri = it; session.user = user }
    }
}
