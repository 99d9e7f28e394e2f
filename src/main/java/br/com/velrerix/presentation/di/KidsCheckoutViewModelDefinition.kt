/*
 * Builds a KidsCheckoutViewModel for Koin. Both constructor arguments are resolved from the scope
 * by the types that the constructor declares at each position.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.kids.screens.check_out.KidsCheckoutViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KidsCheckoutViewModelDefinition : (Scope, ParametersHolder) -> KidsCheckoutViewModel {
    override fun invoke(scope: Scope, holder: ParametersHolder) = KidsCheckoutViewModel(
        scope.get(), scope.get()
    )
}
