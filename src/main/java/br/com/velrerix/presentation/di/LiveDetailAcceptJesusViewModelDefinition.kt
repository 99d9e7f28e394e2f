/*
 * Builds a LiveDetailAcceptJesusViewModel for Koin, with an explicit return type. Both constructor
 * arguments are resolved from the scope by the types that the constructor declares at each
 * position.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.live.detail.acceptjesus.LiveDetailAcceptJesusViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveDetailAcceptJesusViewModelDefinition : (Scope, ParametersHolder) -> LiveDetailAcceptJesusViewModel {
    override fun invoke(scope: Scope, holder: ParametersHolder): LiveDetailAcceptJesusViewModel =
        LiveDetailAcceptJesusViewModel(scope.get(), scope.get())
}
