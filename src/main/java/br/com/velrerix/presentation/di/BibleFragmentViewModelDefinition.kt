/*
 * Koin factory that builds BibleFragmentViewModel, resolving its single constructor dependency
 * from the scope by type and ignoring any call parameters.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.bible.BibleFragmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BibleFragmentViewModelDefinition : Function2<Scope, ParametersHolder, BibleFragmentViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BibleFragmentViewModel = BibleFragmentViewModel(
        scope.get()
    )
}
