/*
 * Koin definition that creates RequestPrayerUseCase with the RequestPrayerRepository resolved from
 * the scope. It fails if that repository is not registered.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.requestprayer.RequestPrayerUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.RequestPrayerRepository

internal val RequestPrayerUseCaseDefinition: Scope.(ParametersHolder) -> RequestPrayerUseCase = {
    val repository = get<RequestPrayerRepository>()
    RequestPrayerUseCase(repository)
}
