/*
 * Loads filtered downloads page by page and publishes the result as a Response state, along with
 * flags that say whether folders and files are present. fetchData sets up the paging cursor on its
 * first call. It then launches collection on the injected dispatcher, and each emission replaces
 * the cursor. onRetryClick reposts loading and calls fetchData again with the stored folder id.
 */
package br.com.velrerix.presentation.download.fragments.download_home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.download.usecases.FilteredDownloadsUseCase
import app.ui.model.Response
import listener.RetryClickListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import paging.PageInfo
import pagination.currentPage
import paging.hasNextPage
class DownloadHomeViewModel(
    private val downloadHomeFlowUseCase: FilteredDownloadsUseCase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel(), RetryClickListener {

    /**
     * Paging cursor; uninitialized until the first fetchData call, then replaced by each emitted
     * pageInfo.
     */
    private lateinit var meta: PageInfo
    /**
     * Last requested folder, stored as a Long and reused by onRetryClick; it stays null until a
     * fetch launches.
     */
    private var folderId: Long? = null

    private val state = MutableLiveData<Response>()
    private val hasFolders = MutableLiveData<Boolean>()
    private val hasFiles = MutableLiveData<Boolean>()
    private val loadingMore = MutableLiveData<Boolean>()

    /**
     * Holds -1 until setFolderPosition is called; hideFiles only acts when it is 0.
     */
    private var folderPosition: Long = -1

    private val _loading = MutableLiveData(true)
    val loading: LiveData<Boolean> = _loading

    fun fetchData(folderId: Int?) {
        when {
            // On the first call this posts a full loading state and seeds a starting PageInfo;
            // later calls only set loadingMore.
            !::meta.isInitialized -> {
                state.postValue(Response.loading())
                meta = PageInfo(0, "next", 0L, 0L)
            }

            else -> {
                loadingMore.postValue(true)
            }
        }

        // When the cursor reports no next page, nothing is launched.
        if (meta.hasNextPage()) {
            viewModelScope.launch(dispatcher) {
                this@DownloadHomeViewModel.folderId = folderId?.toLong()
                // Asks for 15 items on the current page, filtered by the stored folder.
                downloadHomeFlowUseCase.observeFilteredDownloads(
                    15,
                    meta.currentPage().toInt(),
                    this@DownloadHomeViewModel.folderId,
                    null,
                ).catch {
                    // Any flow error becomes an error state, and collection stops there.
                    state.postValue(Response.error(it))
                }.collect {
                    // Advancing the cursor here makes the next fetchData request the following
                    // page.
                    meta = it.pageInfo
                    // A page with neither files nor folders posts an empty state and leaves both
                    // flags unchanged.
                    if (it.files.isEmpty() && it.folders.isEmpty()) state.postValue(
                        Response.empty()
                    )
                    else {
                        // Both flags are posted before the success state.
                        when (it.folders.isNullOrEmpty()) {
                            true -> hideFolders()
                            else -> showFolders()
                        }

                        when (it.files.isEmpty()) {
                            true -> hideFiles()
                            else -> showFiles()
                        }

                        state.postValue(Response.success(it))
                    }
                }
            }
        }

        loadingMore.postValue(false)
    }

    fun getState(): LiveData<Response> = state

    //region retry listener
    override fun onRetryClick() {
        // fetchData posts loading only on its first call, so a retry posts it here.
        state.postValue(Response.loading())
        fetchData(folderId?.toInt())
    }
    //endregion

    fun hideLoading() {
        _loading.postValue(false)
    }

    fun hideFiles() {
        // For any position other than 0, hasFiles keeps its previous value.
        if (folderPosition == 0L) hasFiles.postValue(false)
    }

    fun hideFolders() {
        hasFolders.postValue(false)
    }

    fun getHasFiles(): MutableLiveData<Boolean> = hasFiles

    fun getHasFolders(): MutableLiveData<Boolean> = hasFolders

    fun setFolderPosition(position: Long) {
        folderPosition = position
    }

    fun showLoading() {
        _loading.postValue(true)
    }

    fun showFiles() {
        hasFiles.postValue(true)
    }

    fun showFolders() {
        hasFolders.postValue(true)
    }
}
