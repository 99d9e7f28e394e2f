/*
 * Builds a CellManagementUseCase for Koin, looking up its one constructor argument in the scope by
 * type.
 */
package br.com.velrerix.domain.di

import cell.CellManagementUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CellManagementUseCaseDefinition =
    { scope: Scope, _: ParametersHolder ->
        CellManagementUseCase(
            scope.get(),
        )
    }
