/*
 * Koin factory function that resolves CellManagementRepository from the scope on every call and
 * returns a new GetCellMeetingsUseCase.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.repository.CellManagementRepository
import cellusecase.GetCellMeetingsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object GetCellMeetingsDefinition : (Scope, ParametersHolder) -> GetCellMeetingsUseCase by { scope, _ ->
    GetCellMeetingsUseCase(scope.get<CellManagementRepository>())
}
