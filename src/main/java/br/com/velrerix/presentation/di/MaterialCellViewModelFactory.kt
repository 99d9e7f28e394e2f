package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.cell.management.material.list.MaterialCellViewModel
import cell.material.MaterialCellMapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import provider.CreditCardLazyProvider

internal object MaterialCellViewModelFactory : (Scope, ParametersHolder) -> MaterialCellViewModel {

    /**
     * The provider and its mapper are built here, not resolved, so each view model gets its own.
     * androidContext() fails if Koin started without an Android context.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = MaterialCellViewModel(
        getCellListUseCase = scope.get(),
        getCellMaterialsUseCase = scope.get(),
        cellManagementUseCase = scope.get(),
        creditCardLazyProvider = CreditCardLazyProvider(
            materialCellMapper = MaterialCellMapper(scope.androidContext().resources)
        ),
        getNomenclatureValueUseCase = scope.get(),
        application = scope.get(),
    )
}
