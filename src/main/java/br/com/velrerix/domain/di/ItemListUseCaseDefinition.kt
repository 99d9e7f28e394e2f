/*
 * Builds an ItemListUseCase whose one dependency Koin resolves from the scope by type.
 */
package br.com.velrerix.domain.di

import item.ItemListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ItemListUseCaseDefinition =
    { scope: Scope, _: ParametersHolder ->
        ItemListUseCase(
            scope.get(),
        )
    }
