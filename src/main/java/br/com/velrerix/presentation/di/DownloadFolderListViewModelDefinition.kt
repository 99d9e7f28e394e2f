/*
 * Creates the download folder list view model, which takes no dependencies or caller parameters.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.download.fragments.folder_list.DownloadFolderListViewModel
import org.koin.core.definition.Definition

val DownloadFolderListViewModelDefinition: Definition<DownloadFolderListViewModel> = {
    DownloadFolderListViewModel()
}
