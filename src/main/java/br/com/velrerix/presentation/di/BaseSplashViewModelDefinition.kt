/*
 * Builds a BaseSplashViewModel for Koin by resolving its single constructor argument from the
 * scope, using the type that the constructor expects.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.base.activity.BaseSplashViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BaseSplashViewModelDefinition : (Scope, ParametersHolder) -> BaseSplashViewModel {
    override fun invoke(scope: Scope, holder: ParametersHolder) =
        BaseSplashViewModel(scope.get())
}
