/*
 * Builds the download detail view model from a download id and a listener passed by the caller.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.download.pages.download_detail.DownloadDetailListener
import br.com.velrerix.presentation.download.pages.download_detail.DownloadDetailViewModel
import org.koin.core.definition.Definition

/**
 * The destructuring reads parameters by position, so the id must be passed first and the listener
 * second.
 */
val DownloadDetailViewModelDefinition: Definition<DownloadDetailViewModel> =
    { (downloadId: Int, listener: DownloadDetailListener) ->
        DownloadDetailViewModel(
            downloadId = downloadId,
            listener = listener,
            viewDownloadFlow = get(),
            countDownloadFlow = get(),
            shareUseCase = get(),
        )
    }
