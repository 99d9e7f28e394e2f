/*
 * Builds GetMenuHomeUseCase over the HomeMenuRepository resolved from the scope.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.home.menu.GetMenuHomeUseCase
import br.com.velrerix.domain.usecase.home.menu.MenuMoreProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.HomeMenuRepository

/**
 * The declared result type is MenuMoreProvider, so Koin registers this definition under that type,
 * not under GetMenuHomeUseCase.
 */
internal val GetMenuHomeUseCaseDefinition: Scope.(ParametersHolder) -> MenuMoreProvider = {
    val homeMenuRepository = get<HomeMenuRepository>()

    GetMenuHomeUseCase(
        homeMenuRepository
    )
}
