/*
 * Each invocation looks up CellManagementRepository in the passed scope and hands it to a newly
 * built GetCellLeadersUseCase.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.repository.CellManagementRepository
import cellusecase.GetCellLeadersUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object GetCellLeadersDefinition : (Scope, ParametersHolder) -> GetCellLeadersUseCase by { scope, _ ->
    GetCellLeadersUseCase(scope.get<CellManagementRepository>())
}
