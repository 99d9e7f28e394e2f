/*
 * Creates UpdateWasUserValidatedUseCase from the scope's BasicUserPersonRepository. If that
 * repository has no definition, Koin throws when this definition is resolved.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.user.UpdateWasUserValidatedUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.BasicUserPersonRepository

internal val UpdateWasUserValidatedUseCaseDefinition: Scope.(ParametersHolder) -> UpdateWasUserValidatedUseCase = {
    val repository = get<BasicUserPersonRepository>()

    UpdateWasUserValidatedUseCase(repository)
}
