/*
 * Builds a GetSettingsMenuUseCase, supplying the one dependency it needs through a type-based
 * lookup in the Koin scope.
 */
package br.com.velrerix.domain.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecase.GetSettingsMenuUseCase

internal val SettingsRepositoryDefinition =
    { scope: Scope, _: ParametersHolder ->
        GetSettingsMenuUseCase(
            scope.get(),
        )
    }
