/*
 * Wraps the scope's JourneyRepository in a JourneyTrailRepository, so callers also get the trail
 * repository through injection.
 */
package br.com.velrerix.domain.di

import journey.JourneyTrailRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.JourneyRepository

internal val JourneyTrailRepositoryDefinition: Scope.(ParametersHolder) -> JourneyTrailRepository = {
    val repository = get<JourneyRepository>()

    JourneyTrailRepository(repository)
}
