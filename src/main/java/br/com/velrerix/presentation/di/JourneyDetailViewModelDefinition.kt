/*
 * Returns a new JourneyDetailViewModel built with no arguments. The Koin scope and params are both
 * unused, so nothing has to be registered for it.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.journey.screens.detail.JourneyDetailViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object JourneyDetailViewModelDefinition : (Scope, ParametersHolder) -> JourneyDetailViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = JourneyDetailViewModel()
}
