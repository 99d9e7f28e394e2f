/*
 * Koin definition lambda that builds an AcceptJesusUseCase, resolving its single dependency from
 * the scope by type.
 */
package br.com.velrerix.domain.di

import acceptjesus.AcceptJesusUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val AcceptJesusUseCaseDefinition =
    { scope: Scope, _: ParametersHolder ->
        AcceptJesusUseCase(
            scope.get(),
        )
    }
