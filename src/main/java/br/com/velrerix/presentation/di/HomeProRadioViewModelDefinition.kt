/*
 * Returns a new HomeProRadioViewModel on each Koin request. It takes no dependencies, so the scope
 * and parameters are left unread.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.home.pro.HomeProRadioViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [HomeProRadioViewModel].
 */
internal object HomeProRadioViewModelDefinition : (Scope, ParametersHolder) -> HomeProRadioViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HomeProRadioViewModel = HomeProRadioViewModel()
}
