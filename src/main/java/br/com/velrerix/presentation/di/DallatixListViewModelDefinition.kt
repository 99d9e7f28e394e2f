package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.dallatix.fragments.dallatix_list.DallatixListParams
import br.com.velrerix.presentation.dallatix.fragments.dallatix_list.DallatixListViewModel
import org.koin.core.definition.Definition

/**
 * Takes DallatixListParams from the caller. The cache and list use cases are resolved as separate
 * dependencies.
 */
val DallatixListViewModelDefinition: Definition<DallatixListViewModel> = { (params: DallatixListParams) ->
    DallatixListViewModel(
        params = params,
        dallatixListCacheUseCase = get(),
        listPreachesUseCase = get(),
        application = get(),
    )
}
