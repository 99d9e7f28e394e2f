/*
 * Supplies Koin with a factory function that builds an AddNewMemberToCellUseCase from the scope's
 * CellManagementRepository and ignores any passed parameters.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.repository.CellManagementRepository
import br.com.velrerix.domain.usecase.cell.AddNewMemberToCellUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object AddNewMemberToCellDefinition : (Scope, ParametersHolder) -> AddNewMemberToCellUseCase by { scope, _ ->
    AddNewMemberToCellUseCase(scope.get<CellManagementRepository>())
}
