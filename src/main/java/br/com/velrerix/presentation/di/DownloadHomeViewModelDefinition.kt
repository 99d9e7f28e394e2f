/*
 * Builds the download home view model with no caller parameters.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.download.fragments.download_home.DownloadHomeViewModel
import app.download.usecases.FilteredDownloadsUseCase
import org.koin.core.definition.Definition

/**
 * The filtered downloads use case is constructed here around the resolved repository, so each
 * built view model gets a new instance.
 */
val DownloadHomeViewModelDefinition: Definition<DownloadHomeViewModel> = {
    DownloadHomeViewModel(
        downloadHomeFlowUseCase = FilteredDownloadsUseCase(
            repository = get(),
        ),
    )
}
