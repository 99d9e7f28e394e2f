/*
 * Builds a MaterialCellViewModel for Koin from three list use cases, a nomenclature use case and
 * the application, all resolved from the scope; parameters are ignored.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.cell.management.material.list.MaterialCellViewModel
import cell.material.MaterialCellMapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mapper.ListMapper

internal object MaterialCellViewModelFactory : (Scope, ParametersHolder) -> MaterialCellViewModel {

    /**
     * A new list mapper is built on each call, and it wraps a MaterialCellMapper that reads
     * resources from the Android context registered with Koin.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = MaterialCellViewModel(
        viewCellMaterialUseCase = scope.get(),
        viewCellMaterialNextListUseCase = scope.get(),
        viewCellMaterialPreviousListUseCase = scope.get(),
        toCellMaterialsUIMapper = ListMapper(
            mapper = MaterialCellMapper(scope.androidContext().resources)
        ),
        getNomenclatureValueUseCase = scope.get(),
        application = scope.get(),
    )
}
