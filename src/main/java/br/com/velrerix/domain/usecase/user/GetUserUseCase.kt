package br.com.velrerix.domain.usecase.user

import br.com.velrerix.models.BasicUserPerson
import session.SessionManager

/**
 * The signed-in user, as the session stored it.
 */
class GetUserUseCase {
    fun execute(): BasicUserPerson? = SessionManager.getInstance().user
}
