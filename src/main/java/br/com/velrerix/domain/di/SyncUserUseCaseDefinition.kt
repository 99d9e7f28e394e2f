package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.user.SyncUserUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.BasicUserPersonRepository

/**
 * Uses the same BasicUserPersonRepository definition as UpdateUserPhotoUseCaseDefinition,
 * UnlinkUserUseCaseDefinition and UpdateWasUserValidatedUseCaseDefinition.
 */
internal val SyncUserUseCaseDefinition: Scope.(ParametersHolder) -> SyncUserUseCase = {
    val repository = get<BasicUserPersonRepository>()

    SyncUserUseCase(repository)
}
