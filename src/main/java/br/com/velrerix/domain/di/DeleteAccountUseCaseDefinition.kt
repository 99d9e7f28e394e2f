/*
 * Koin definition for DeleteAccountUseCase, injecting one dependency that is resolved from the
 * scope by its type.
 */
package br.com.velrerix.domain.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.DeleteAccountUseCase

internal val DeleteAccountUseCaseDefinition =
    { scope: Scope, _: ParametersHolder ->
        DeleteAccountUseCase(
            scope.get(),
        )
    }
