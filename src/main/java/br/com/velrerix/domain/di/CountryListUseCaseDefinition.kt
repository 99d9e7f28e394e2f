/*
 * Builds a CountryListUseCase for Koin and resolves its LocationRepository from the calling scope
 * when the definition runs.
 */
package br.com.velrerix.domain.di

import app.catalog.usecase.CountryListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.LocationRepository

internal val CountryListUseCaseDefinition: Scope.(ParametersHolder) -> CountryListUseCase = {
    CountryListUseCase(get<LocationRepository>())
}
