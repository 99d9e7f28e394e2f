/*
 * Builds an UnlockUserUseCase, taking its one constructor argument from the Koin scope through a
 * lookup by type.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.user.UnlockUserUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val UnlockUserUseCaseDefinition =
    { scope: Scope, _: ParametersHolder ->
        UnlockUserUseCase(
            scope.get(),
        )
    }
