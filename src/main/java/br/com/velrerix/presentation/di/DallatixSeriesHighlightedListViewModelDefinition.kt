/*
 * Builds the highlighted series list view model with no caller parameters, taking the list use
 * case and the application from the container.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.dallatix.fragments.dallatix_series_highlighted_list.DallatixSeriesHighlightedListViewModel
import org.koin.core.definition.Definition

val DallatixSeriesHighlightedListViewModelDefinition: Definition<DallatixSeriesHighlightedListViewModel> =
    {
        DallatixSeriesHighlightedListViewModel(
            listPreachesUseCase = get(),
            application = get(),
        )
    }
