/*
 * Builds a ProfileRepository on top of the LiveHomeRepository that is resolved from the Koin scope
 * whenever this definition runs.
 */
package br.com.velrerix.domain.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import profile.ProfileRepository
import app.live.repository.LiveHomeRepository

internal val ProfileRepositoryDefinition: Scope.(ParametersHolder) -> ProfileRepository = {
    val repository = get<LiveHomeRepository>()
    ProfileRepository(repository)
}
