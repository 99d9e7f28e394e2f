package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.dallatix.pages.dallatix_home.DallatixHomeViewModel
import listener.RetryClickListener
import org.koin.core.definition.Definition

/**
 * Needs the retry listener (the home fragment) as the first parameter. The categories use case and the application are
 * resolved.
 */
val DallatixHomeViewModelDefinition: Definition<DallatixHomeViewModel> = { (onErrorView: RetryClickListener) ->
    DallatixHomeViewModel(
        onErrorView = onErrorView,
        listDallatixCategoriesUseCase = get(),
        application = get(),
    )
}
