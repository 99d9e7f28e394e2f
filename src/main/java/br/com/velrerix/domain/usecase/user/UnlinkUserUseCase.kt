package br.com.velrerix.domain.usecase.user

import app.live.repository.BasicUserPersonRepository
import session.SessionManager

/**
 * Unlinks the signed-in user from the member record the church linked to them. The flow emits the
 * member resource URI the server answers.
 */
class UnlinkUserUseCase(private val repository: BasicUserPersonRepository) {
    suspend operator fun invoke() = repository.unlinkUser(requireNotNull(SessionManager.getInstance().user).id.toInt())
}
