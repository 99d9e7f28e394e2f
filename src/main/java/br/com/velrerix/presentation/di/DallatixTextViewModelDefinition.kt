package br.com.velrerix.presentation.di

import br.com.velrerix.domain.model.dallatix.Dallatix
import br.com.velrerix.presentation.dallatix.pages.dallatix_detail.dallatix_text.DallatixTextViewModel
import org.koin.core.definition.Definition

/**
 * The caller passes an already loaded Dallatix. Only the application is resolved here.
 */
val DallatixTextViewModelDefinition: Definition<DallatixTextViewModel> = { (initialDallatix: Dallatix) ->
    DallatixTextViewModel(
        initialDallatix = initialDallatix,
        application = get(),
    )
}
