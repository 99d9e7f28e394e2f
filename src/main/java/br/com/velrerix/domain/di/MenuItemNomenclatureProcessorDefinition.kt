package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.home.menu.MenuItemNomenclatureProcessor
import br.com.velrerix.domain.usecase.nomenclature.GetNomenclatureValueUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The menu use cases in GetMenuProfileUseCaseDefinition and GetMenuDrawerUseCaseDefinition both take their processor from this
 * definition.
 */
internal val MenuItemNomenclatureProcessorDefinition: Scope.(ParametersHolder) -> MenuItemNomenclatureProcessor = {
    val getNomenclatureValueUseCase = get<GetNomenclatureValueUseCase>()

    MenuItemNomenclatureProcessor(getNomenclatureValueUseCase)
}
