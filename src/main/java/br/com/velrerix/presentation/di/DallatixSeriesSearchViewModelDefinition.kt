package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.dallatix.pages.search.DallatixSeriesSearchViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for DallatixSeriesSearchViewModel. Each get() is resolved from the scope by its
 * constructor parameter type.
 */
internal object DallatixSeriesSearchViewModelDefinition : Function2<Scope, ParametersHolder, DallatixSeriesSearchViewModel> {
    /**
     * Call-site parameters are ignored. A missing binding fails when the ViewModel is created.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): DallatixSeriesSearchViewModel = DallatixSeriesSearchViewModel(
        scope.get(),
        scope.get(),
        scope.get()
    )
}
