/*
 * Koin factory for SearchViewModel that takes a caller-supplied SearchParams and resolves the
 * remaining two dependencies from the scope.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.search.SearchParams
import br.com.velrerix.presentation.search.SearchViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchViewModelDefinition : Function2<Scope, ParametersHolder, SearchViewModel> {
    /**
     * The SearchParams must be passed as parameter 0, for example parametersOf(params).
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): SearchViewModel =
        SearchViewModel(
            holder.elementAt(0, SearchParams::class),
            scope.get(),
            scope.get(),
        )
}
