/*
 * Builds a KidsHomeViewModel for Koin. Both constructor arguments are resolved from the scope by
 * the types that the constructor declares at each position.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.kids.screens.home.KidsHomeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KidsHomeViewModelDefinition : (Scope, ParametersHolder) -> KidsHomeViewModel {
    override fun invoke(scope: Scope, holder: ParametersHolder) = KidsHomeViewModel(
        scope.get(), scope.get()
    )
}
