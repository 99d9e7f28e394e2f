/*
 * Builds a MaterialCellDetailViewModel for Koin by combining caller parameters with use cases and
 * the application resolved from the scope.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.cell.management.material.detail.MaterialCellDetailViewModel
import br.com.velrerix.presentation.cell.management.material.list.MaterialCellUI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MaterialCellDetailViewModelFactory :
    (Scope, ParametersHolder) -> MaterialCellDetailViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): MaterialCellDetailViewModel {
        // The MaterialCellUI is looked up by type among the parameters and may be null, while the
        // resource URI and cell name must be Strings at positions 1 and 2. Too few parameters
        // makes elementAt fail.
        return MaterialCellDetailViewModel(
            materialCellUI = parameters.getOrNull<MaterialCellUI>(MaterialCellUI::class),
            materialCellResourceUri = parameters.elementAt<String>(1, String::class),
            cellName = parameters.elementAt<String>(2, String::class),
            viewMaterialCellMaterialUseCase = scope.get(),
            getNomenclatureValueUseCase = scope.get(),
            application = scope.get(),
        )
    }
}
