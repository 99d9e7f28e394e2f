package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.dallatix.fragments.dallatix_series_list.DallatixSeriesListParams
import br.com.velrerix.presentation.dallatix.fragments.dallatix_series_list.DallatixSeriesListViewModel
import org.koin.core.definition.Definition

/**
 * The caller supplies DallatixSeriesListParams. Both list use cases and the application come from
 * the container.
 */
val DallatixSeriesListViewModelDefinition: Definition<DallatixSeriesListViewModel> =
    { (params: DallatixSeriesListParams) ->
        DallatixSeriesListViewModel(
            dallatixSeriesListParams = params,
            listDallatixSeriesUseCase = get(),
            listSmallGroupsUseCase = get(),
            application = get(),
        )
    }
