/*
 * Koin definition for GetMenuMoreUseCase. It fetches HomeMenuRepository and then ConfigRepository
 * from the scope, and resolution fails if either has no registered definition.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.home.menu.GetMenuMoreUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.ConfigRepository
import app.live.repository.HomeMenuRepository

internal val GetMenuMoreUseCaseDefinition: Scope.(ParametersHolder) -> GetMenuMoreUseCase = {
    val homeMenuRepository = get<HomeMenuRepository>()
    val configRepository = get<ConfigRepository>()

    GetMenuMoreUseCase(
        homeMenuRepository,
        configRepository
    )
}
