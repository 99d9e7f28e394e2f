/*
 * Koin definition that produces UpdateUserPhotoUseCase. It looks up the BasicUserPersonRepository
 * it needs in the scope when the definition is invoked.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.user.UpdateUserPhotoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.BasicUserPersonRepository

internal val UpdateUserPhotoUseCaseDefinition: Scope.(ParametersHolder) -> UpdateUserPhotoUseCase = {
    val repository = get<BasicUserPersonRepository>()

    UpdateUserPhotoUseCase(repository)
}
