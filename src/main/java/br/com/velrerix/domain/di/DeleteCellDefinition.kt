/*
 * Each call resolves CellManagementRepository from the given Koin scope and wraps it in a new
 * DeleteCellUseCase; the parameters go unused.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.repository.CellManagementRepository
import cellusecase.DeleteCellUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object DeleteCellDefinition : (Scope, ParametersHolder) -> DeleteCellUseCase by { scope, _ ->
    DeleteCellUseCase(scope.get<CellManagementRepository>())
}
