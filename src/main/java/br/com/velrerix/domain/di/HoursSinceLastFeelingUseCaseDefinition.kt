/*
 * Creates an HoursSinceLastFeelingUseCase, supplying its single constructor argument through a
 * type-based lookup in the Koin scope.
 */
package br.com.velrerix.domain.di

import app.profile.form.HoursSinceLastFeelingUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val HoursSinceLastFeelingUseCaseDefinition =
    { scope: Scope, _: ParametersHolder ->
        HoursSinceLastFeelingUseCase(
            scope.get(),
        )
    }
