package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.home.menu.GetMenuDrawerUseCase
import br.com.velrerix.domain.usecase.home.menu.MenuItemNomenclatureProcessor
import br.com.velrerix.domain.usecase.home.menu.MenuMoreProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.ConfigRepository
import app.live.repository.HomeMenuRepository

/**
 * Shares the MenuMoreProvider type with GetMenuHomeUseCaseDefinition but builds GetMenuDrawerUseCase. Where
 * both are registered, they need distinct qualifiers, or one replaces the other.
 */
internal val GetMenuDrawerUseCaseDefinition: Scope.(ParametersHolder) -> MenuMoreProvider = {
    val homeMenuRepository = get<HomeMenuRepository>()
    val configRepository = get<ConfigRepository>()
    val menuItemNomenclatureProcessor = get<MenuItemNomenclatureProcessor>()

    GetMenuDrawerUseCase(
        homeMenuRepository,
        configRepository,
        menuItemNomenclatureProcessor
    )
}
