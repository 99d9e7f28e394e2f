/*
 * Builds a GetCellAttendanceUseCase over the scope's CellManagementRepository; the call fails at
 * resolution time if that repository is not registered.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.repository.CellManagementRepository
import cellusecase.GetCellAttendanceUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object GetCellAttendanceDefinition : (Scope, ParametersHolder) -> GetCellAttendanceUseCase by { scope, _ ->
    GetCellAttendanceUseCase(scope.get<CellManagementRepository>())
}
