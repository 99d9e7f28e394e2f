/*
 * Builds a KidsNewViewModel for Koin. Both constructor arguments are resolved from the scope by
 * the types declared at each constructor position.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.kids.screens.new_.KidsNewViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KidsNewViewModelDefinition : (Scope, ParametersHolder) -> KidsNewViewModel {
    override fun invoke(scope: Scope, holder: ParametersHolder) =
        KidsNewViewModel(scope.get(), scope.get())
}
