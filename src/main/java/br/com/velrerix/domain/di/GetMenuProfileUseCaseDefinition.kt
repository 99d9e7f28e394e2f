package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.home.menu.GetMenuProfileUseCase
import br.com.velrerix.domain.usecase.home.menu.MenuItemNomenclatureProcessor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.HomeMenuRepository

/**
 * Needs the MenuItemNomenclatureProcessor built by MenuItemNomenclatureProcessorDefinition, so that definition must be
 * registered in the same container.
 */
internal val GetMenuProfileUseCaseDefinition: Scope.(ParametersHolder) -> GetMenuProfileUseCase = {
    val homeMenuRepository = get<HomeMenuRepository>()
    val menuItemNomenclatureProcessor = get<MenuItemNomenclatureProcessor>()

    GetMenuProfileUseCase(
        homeMenuRepository,
        menuItemNomenclatureProcessor,
    )
}
