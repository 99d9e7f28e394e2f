/*
 * Builds the series detail view model for Koin, taking the series id from the caller.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.dallatix.pages.dallatix_series_detail.DallatixSeriesDetailViewModel
import org.koin.core.definition.Definition

/**
 * Unlike the other series list definitions, no application is resolved here.
 */
val DallatixSeriesDetailViewModelDefinition: Definition<DallatixSeriesDetailViewModel> = { (dallatixSeriesId: Int) ->
    DallatixSeriesDetailViewModel(
        dallatixSeriesId = dallatixSeriesId,
        viewDallatixSeriesUseCase = get(),
        shareUseCase = get(),
    )
}
