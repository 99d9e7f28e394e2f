package br.com.velrerix.domain.di

import br.com.velrerix.domain.repository.CellManagementRepository
import cellusecase.GetCellListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * DI definition para criar GetCellListUseCase dependendo do [CellManagementRepository] do scope.
 */
public object GetCellListDefinition : (Scope, ParametersHolder) -> GetCellListUseCase by { scope, _ ->
    GetCellListUseCase(scope.get<CellManagementRepository>())
}
