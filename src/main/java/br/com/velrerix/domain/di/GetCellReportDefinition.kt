/*
 * Each invocation looks up CellManagementRepository in the passed scope and hands it to a newly
 * built GetCellReportUseCase.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.repository.CellManagementRepository
import cellusecase.GetCellReportUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object GetCellReportDefinition : (Scope, ParametersHolder) -> GetCellReportUseCase by { scope, _ ->
    GetCellReportUseCase(scope.get<CellManagementRepository>())
}
