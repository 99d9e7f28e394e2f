/*
 * Builds the download list view model from caller-supplied DownloadListParams plus resolved
 * download, count, category and search-saving use cases.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.download.fragments.download_list.DownloadListParams
import br.com.velrerix.presentation.download.fragments.download_list.DownloadListViewModel
import app.download.usecases.FilteredDownloadsUseCase
import org.koin.core.definition.Definition

/**
 * As in the home definition, the filtered downloads use case is constructed around the resolved
 * repository instead of being resolved itself.
 */
val DownloadListViewModelDefinition: Definition<DownloadListViewModel> = { (params: DownloadListParams) ->
    DownloadListViewModel(
        params = params,
        listDownloadsFlowUseCase = get(),
        countDownloadFlowUseCase = get(),
        listCategoriesFlowUseCase = get(),
        downloadHomeFlowUseCase = FilteredDownloadsUseCase(
            repository = get(),
        ),
        saveSearchUseCase = get(),
    )
}
