/*
 * Koin definition that constructs an UpdateUserUseCase with a single dependency resolved from the
 * scope by its type.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.user.UpdateUserUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val UpdateUserUseCaseDefinition =
    { scope: Scope, _: ParametersHolder ->
        UpdateUserUseCase(
            scope.get(),
        )
    }
