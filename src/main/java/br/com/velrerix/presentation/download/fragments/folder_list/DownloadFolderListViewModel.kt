/*
 * Holds the folder list and a show-more flag, both observed by the folder grid.
 */
package br.com.velrerix.presentation.download.fragments.folder_list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.velrerix.domain.model.download.DownloadFolder

class DownloadFolderListViewModel : ViewModel() {
    private val folders = MutableLiveData<List<DownloadFolder>>()
    private val showMore = MutableLiveData<Boolean>()

    fun getFolders(): LiveData<List<DownloadFolder>> = folders
    fun getShowMore(): LiveData<Boolean> = showMore

    fun hideShowMore() {
        showMore.value = false
    }

    fun loadFolders(list: List<DownloadFolder>) {
        folders.value = list

        // Six matches the adapter's collapsed count. A list of six or fewer leaves showMore at its
        // previous value.
        if (list.size > 6) {
            showMore.value = true
        }
    }
}
