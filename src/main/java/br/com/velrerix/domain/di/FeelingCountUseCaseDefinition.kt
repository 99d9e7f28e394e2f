/*
 * Builds a FeelingCountUseCase, resolving its only constructor argument by type from the Koin
 * scope.
 */
package br.com.velrerix.domain.di

import app.profile.form.FeelingCountUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val FeelingCountUseCaseDefinition =
    { scope: Scope, _: ParametersHolder ->
        FeelingCountUseCase(
            scope.get(),
        )
    }
