/*
 * Loads pages of series through ListPreachesUseCase and publishes each result as a Response2
 * LiveData. dallatixSeries maps that LiveData to a PagedList and also updates the showLoading
 * flag. Construction requests the first page at limit 10 and offset 0, and onRetryClick requests
 * it again. loadNextPage derives the next offset from the last PageInfo posted by the collector.
 * Each request cancels the job of the previous one, so a newer load stops an earlier one that is
 * still running.
 */
package br.com.velrerix.presentation.dallatix.fragments.dallatix_series_highlighted_list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import br.com.velrerix.domain.model.dallatix.Dallatix
import br.com.velrerix.presentation.model.Status
import listener.RetryClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import paging.PageInfo
import paging.PagedList
import app.ui.model.Response2
import usecase.ListPreachesUseCase

class DallatixSeriesHighlightedListViewModel(
    private val listPreachesUseCase: ListPreachesUseCase,
    application: Application,
) : AndroidViewModel(application), RetryClickListener {
    private var loadJob: Job? = null

    private val mutableDallatixListResponse = MutableLiveData<Response2<Any?>>()
    val dallatixListResponse: LiveData<Response2<Any?>> = mutableDallatixListResponse

    /**
     * Starts with the default pagination. If loadNextPage runs before any response arrives, it
     * requests offset 0 + 10 = 10.
     */
    private val paginationStateHolder: Lazy<MutableLiveData<PageInfo>> = lazy { MutableLiveData(createDefaultPagination()) }
    private val paginationStateLiveData: MutableLiveData<PageInfo> by paginationStateHolder
    val paginationState: LiveData<PageInfo> = paginationStateLiveData

    val showLoading: MutableLiveData<Boolean> = MutableLiveData(true)

    /**
     * LiveData.map applies the mapping only while dallatixSeries has active observers. LOADING,
     * EMPTY_RESPONSE and every other status become null, and only SUCCESS yields a list.
     */
    val dallatixSeries: LiveData<PagedList<Dallatix>?> = dallatixListResponse.map(::mapDallatixListResponse)

    init {
        loadFirstPage()
    }

    private fun mapDallatixListResponse(response: Response2<Any?>): PagedList<Dallatix>? {
        return when (response.status) {
            Status.LOADING -> {
                showLoading.postValue(true)
                null
            }

            Status.SUCCESS -> {
                showLoading.postValue(true)
                // This unchecked cast relies on the collector posting a PagedList as the data of
                // every success response.
                response.data as PagedList<Dallatix>
            }

            Status.EMPTY_RESPONSE -> {
                showLoading.postValue(false)
                null
            }

            else -> null
        }
    }

    private fun createDefaultPagination() = PageInfo(MAX_ITEMS, null, 0L, 0L)

    private fun loadFirstPage() {
        createDefaultPagination().let {
            getDallatixSeriesList(
                limit = it.limit.toInt(),
                offset = it.offset.toInt(),
                showLoading = true,
            )
        }
    }

    override fun onRetryClick() {
        loadFirstPage()
    }

    fun loadNextPage() {
        paginationStateLiveData.value?.let {
            getDallatixSeriesList(
                limit = it.limit.toInt(),
                offset = (it.limit + it.offset).toInt(),
                showLoading = false,
            )
        }
    }

    private fun getDallatixSeriesList(
        limit: Int,
        offset: Int,
        showLoading: Boolean,
    ) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            listPreachesUseCase(
                limit,
                offset,
                null,
                null,
                true,
            ).onStart {
                // Next-page loads skip the LOADING post, so the current response stays published
                // while the request runs.
                if (showLoading) {
                    mutableDallatixListResponse.postValue(Response2.loading())
                }
            }.catch {
                // A failure is posted as an error response, which the mapping turns into null
                // without changing showLoading.
                mutableDallatixListResponse.postValue(Response2.error(it))
            }.collect { preaches ->
                paginationStateLiveData.postValue(preaches.pageInfo)
                // Pagination is posted before this check, so an empty page still advances the
                // offset that loadNextPage uses.
                if (preaches.items.isEmpty()) {
                    mutableDallatixListResponse.postValue(Response2.empty())
                } else {
                    mutableDallatixListResponse.postValue(Response2.success(preaches))
                }
            }
        }
    }

    companion object {
        private const val MAX_ITEMS = 10L
    }
}
