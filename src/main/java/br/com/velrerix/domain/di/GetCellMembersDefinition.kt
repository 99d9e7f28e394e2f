/*
 * Creates a GetCellMembersUseCase backed by the CellManagementRepository found in the given scope;
 * the ParametersHolder argument is unused.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.repository.CellManagementRepository
import cellusecase.GetCellMembersUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object GetCellMembersDefinition : (Scope, ParametersHolder) -> GetCellMembersUseCase by { scope, _ ->
    GetCellMembersUseCase(scope.get<CellManagementRepository>())
}
