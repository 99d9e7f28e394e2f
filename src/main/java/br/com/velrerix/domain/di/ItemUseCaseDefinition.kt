/*
 * Koin definition creating an ItemUseCase, with its single dependency taken from the scope by
 * type.
 */
package br.com.velrerix.domain.di

import item.ItemUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ItemUseCaseDefinition =
    { scope: Scope, _: ParametersHolder ->
        ItemUseCase(
            scope.get(),
        )
    }
