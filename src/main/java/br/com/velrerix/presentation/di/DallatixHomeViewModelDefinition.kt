package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.dallatix.pages.dallatix_home.DallatixHomeParams
import br.com.velrerix.presentation.dallatix.pages.dallatix_home.DallatixHomeViewModel
import org.koin.core.definition.Definition

/**
 * Needs DallatixHomeParams as the first parameter. The categories use case and the application are
 * resolved.
 */
val DallatixHomeViewModelDefinition: Definition<DallatixHomeViewModel> = { (params: DallatixHomeParams) ->
    DallatixHomeViewModel(
        params = params,
        listDallatixCategoriesUseCase = get(),
        application = get(),
    )
}
