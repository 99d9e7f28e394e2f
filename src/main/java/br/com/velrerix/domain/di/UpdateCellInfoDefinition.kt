/*
 * Koin factory function that looks up CellManagementRepository in the scope and returns a fresh
 * UpdateCellInfoUseCase on every call.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.repository.CellManagementRepository
import cellusecase.UpdateCellInfoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object UpdateCellInfoDefinition : (Scope, ParametersHolder) -> UpdateCellInfoUseCase by { scope, _ ->
    UpdateCellInfoUseCase(scope.get<CellManagementRepository>())
}
