package br.com.velrerix.domain.usecase.user

import app.live.repository.BasicUserPersonRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The answer to an unlock: the user may go on. */
data class UnlockUserResponse(val unlocked: Boolean)

/** Unblocks the signed-in user with the token of the unlock check. */
class UnlockUserUseCase(private val repository: BasicUserPersonRepository) {
    fun execute(token: String): Flow<UnlockUserResponse> = repository.unlockUser(token).map { UnlockUserResponse(true) }
}
