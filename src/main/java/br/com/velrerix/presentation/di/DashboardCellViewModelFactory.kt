/*
 * Builds a DashboardCellViewModel for Koin from a list use case, a nomenclature use case and the
 * application, all resolved from the scope; any caller parameters are ignored.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.cell.management.dashboard.DashboardCellViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DashboardCellViewModelFactory : (Scope, ParametersHolder) -> DashboardCellViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        DashboardCellViewModel(
            viewLoggedUserCellListUseCase = scope.get(),
            getNomenclatureValueUseCase = scope.get(),
            application = scope.get(),
        )
}
