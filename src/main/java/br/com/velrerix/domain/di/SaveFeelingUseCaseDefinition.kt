/*
 * Builds a SaveFeelingUseCase whose two arguments are both resolved from the scope, each by the
 * type of its constructor parameter.
 */
package br.com.velrerix.domain.di

import app.profile.form.SaveFeelingUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SaveFeelingUseCaseDefinition =
    { scope: Scope, _: ParametersHolder ->
        SaveFeelingUseCase(
            scope.get(),
            scope.get(),
        )
    }
