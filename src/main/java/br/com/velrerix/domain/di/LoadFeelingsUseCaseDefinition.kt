/*
 * Builds a LoadFeelingsUseCase, resolving its only constructor argument from the Koin scope by its
 * type.
 */
package br.com.velrerix.domain.di

import app.profile.form.LoadFeelingsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val LoadFeelingsUseCaseDefinition =
    { scope: Scope, _: ParametersHolder ->
        LoadFeelingsUseCase(
            scope.get(),
        )
    }
