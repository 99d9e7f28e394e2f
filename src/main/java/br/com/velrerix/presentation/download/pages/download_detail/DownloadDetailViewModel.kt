/*
 * Exposes one download's detail, a related count and a share result to the UI as LiveData holding
 * Response states. Construction runs fetchData, whose flow posts loading, then a success for each
 * emitted Download, or an error. downloadModel turns each success into a DownloadDetailModel bound
 * to the listener. countDownload and share run only when called from outside. share reads its
 * title from downloadModel, so it carries a title only after a successful load while that LiveData
 * is observed, and retry simply reruns fetchData.
 */
package br.com.velrerix.presentation.download.pages.download_detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.download.Download
import br.com.velrerix.domain.model.share.ShareSection
import br.com.velrerix.presentation.model.Status
import app.download.usecases.DownloadsByCategoryUseCase
import app.download.usecases.DownloadByIdUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.ui.model.Response
import favorites.EventFavoritesStore
import listener.RetryClickListener
import share.ShareContent

class DownloadDetailViewModel(
    val downloadId: Int,
    private val listener: DownloadDetailListener,
    private val viewDownloadFlow: DownloadByIdUseCase,
    private val countDownloadFlow: DownloadsByCategoryUseCase,
    private val shareUseCase: EventFavoritesStore,
) : ViewModel(),
    RetryClickListener {
    /**
     * Private mutable holder; the UI only sees the read-only downloadResponseData view below it.
     */
    private val downloadResponse = MutableLiveData<Response>()
    val downloadResponseData: LiveData<Response> = downloadResponse

    private val countResponse = MutableLiveData<Response>()
    val countResponseData: LiveData<Response> = countResponse

    /**
     * Null while loading and on error, so the detail view empties then. map only
     * recomputes while downloadModel has an active observer.
     */
    val downloadModel: LiveData<DownloadDetailModel?> =
        downloadResponseData.map {
            if (it.status == Status.SUCCESS) {
                val download = it.data as Download
                DownloadDetailModel(download, listener)
            } else {
                null
            }
        }

    private val shareResponse = MutableLiveData<Response>()
    val shareResponseData: LiveData<Response> = shareResponse

    /**
     * Fixed section whose value goes into every ShareContent built by share.
     */
    private val shareSection: ShareSection = ShareSection.DOWNLOAD

    init {
        // Loading starts at construction, so an observer that attaches later still gets the latest
        // state LiveData holds.
        fetchData()
    }

    override fun onRetryClick() {
        fetchData()
    }

    fun countDownload() {
        viewModelScope.launch {
            countDownloadFlow.observeDownloads(downloadId, true)
                .onStart {
                    // onStart posts loading before the first element, so observers see it even if
                    // the flow then fails.
                    countResponse.postValue(Response.loading())
                }
                .catch { error ->
                    countResponse.postValue(Response.error(error))
                }
                .collect {
                    // Each emission posts a new success, so the count keeps updating while the
                    // flow emits and viewModelScope is alive.
                    countResponse.postValue(Response.success(it))
                }
        }
    }

    fun fetchData() {
        viewModelScope.launch {
            viewDownloadFlow.observeDownload(downloadId)
                .onStart {
                    downloadResponse.postValue(Response.loading())
                }
                .catch { error ->
                    downloadResponse.postValue(Response.error(error))
                }
                .collect {
                    downloadResponse.postValue(Response.success(it))
                }
        }
    }

    fun share() {
        // Loading is posted at once, before the IO work begins.
        shareResponse.postValue(Response.loading())
        viewModelScope.launch(Dispatchers.IO) {
            val shareContent =
                ShareContent(
                    downloadId,
                    null,
                    shareSection.value,
                    null,
                    downloadModel.value?.title,
                )
            // The local name shadows the property, hence the qualified this@ references below.
            when (val shareResponse = shareUseCase.execute(shareContent)) {
                is Result.Success -> {
                    this@DownloadDetailViewModel.shareResponse.postValue(
                        Response.success(shareResponse.data)
                    )
                }

                is Result.Error -> {
                    // The Result.Error payload is not passed on, so observers only learn that
                    // sharing failed.
                    this@DownloadDetailViewModel.shareResponse.postValue(
                        Response.error(Throwable(""))
                    )
                }
            }
        }
    }
}
