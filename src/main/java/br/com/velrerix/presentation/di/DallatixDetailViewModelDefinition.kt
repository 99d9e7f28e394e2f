package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.dallatix.pages.dallatix_detail.DallatixDetailViewModel
import org.koin.core.definition.Definition

/**
 * Needs the dallatix id from the caller as the first parameter. Everything else is resolved.
 */
val DallatixDetailViewModelDefinition: Definition<DallatixDetailViewModel> = { (dallatixId: Int) ->
    DallatixDetailViewModel(
        dallatixId = dallatixId,
        viewDallatixUseCase = get(),
        updateDallatixPlayUseCase = get(),
        shareUseCase = get(),
        application = get(),
    )
}
