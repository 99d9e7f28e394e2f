/*
 * Koin lambda creating a ClearFeelingsUseCase; passed parameters are ignored and the sole
 * dependency comes from the scope.
 */
package br.com.velrerix.domain.di

import app.profile.form.ClearFeelingsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ClearFeelingsUseCaseDefinition =
    { scope: Scope, _: ParametersHolder ->
        ClearFeelingsUseCase(
            scope.get(),
        )
    }
