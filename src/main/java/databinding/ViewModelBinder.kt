package databinding

import br.com.velrerix.presentation.download.fragments.download_list.DownloadListViewModel

/** Hands a download list's view model to the binding of the screen that hosts the list. */
fun interface ViewModelBinder {
    fun setListViewModel(listViewModel: DownloadListViewModel)
}
