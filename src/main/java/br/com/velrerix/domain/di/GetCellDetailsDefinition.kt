/*
 * Koin factory function that resolves CellManagementRepository from the scope on every call and
 * returns a new GetCellDetailsUseCase.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.repository.CellManagementRepository
import cellusecase.GetCellDetailsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object GetCellDetailsDefinition : (Scope, ParametersHolder) -> GetCellDetailsUseCase by { scope, _ ->
    GetCellDetailsUseCase(scope.get<CellManagementRepository>())
}
