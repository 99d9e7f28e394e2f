/*
 * Creates a GetCellHistoryUseCase backed by the CellManagementRepository found in the given scope;
 * the ParametersHolder argument is unused.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.repository.CellManagementRepository
import cellusecase.GetCellHistoryUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object GetCellHistoryDefinition : (Scope, ParametersHolder) -> GetCellHistoryUseCase by { scope, _ ->
    GetCellHistoryUseCase(scope.get<CellManagementRepository>())
}
