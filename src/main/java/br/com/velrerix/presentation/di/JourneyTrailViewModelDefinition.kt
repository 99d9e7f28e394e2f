/*
 * Builds a JourneyTrailViewModel whose only dependency, a JourneyTrailRepository, is resolved from
 * the Koin scope. Params are ignored, and resolution fails if that repository type has no
 * definition.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.journey.screens.home.JourneyTrailViewModel

import journey.JourneyTrailRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object JourneyTrailViewModelDefinition : (Scope, ParametersHolder) -> JourneyTrailViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = JourneyTrailViewModel(
        journeyTrailRepository = scope.get<JourneyTrailRepository>(),
    )
}
