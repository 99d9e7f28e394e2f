package br.com.velrerix.domain.usecase.user

import app.live.repository.BasicUserPersonRepository

/**
 * Tells the server whether the user confirmed the member record linked to them.
 */
class UpdateWasUserValidatedUseCase(private val repository: BasicUserPersonRepository) {
    suspend operator fun invoke(memberId: Int, validated: Boolean) = repository.patchWasUserValidated(memberId, validated)
}
