/*
 * Builds UnlinkUserUseCase around the BasicUserPersonRepository resolved from the calling Koin
 * scope. The parameters holder goes unused.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.user.UnlinkUserUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.BasicUserPersonRepository

internal val UnlinkUserUseCaseDefinition: Scope.(ParametersHolder) -> UnlinkUserUseCase = {
    val repository = get<BasicUserPersonRepository>()

    UnlinkUserUseCase(repository)
}
