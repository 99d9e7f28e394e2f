package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.dallatix.pages.filter.DallatixSeriesFilterViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for DallatixSeriesFilterViewModel. All three dependencies come from the scope by
 * type.
 */
internal object DallatixSeriesFilterViewModelDefinition : Function2<Scope, ParametersHolder, DallatixSeriesFilterViewModel> {
    /**
     * Call-site parameters are ignored. A missing binding fails when the ViewModel is created.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): DallatixSeriesFilterViewModel = DallatixSeriesFilterViewModel(
        scope.get(),
        scope.get(),
        scope.get()
    )
}
