/*
 * Loads one series through the use case and exposes the load state as LiveData, and a display
 * model is mapped from each success. Loading starts at construction and runs again on each retry
 * click. Sharing is a separate path: it builds share content from the series id, the fixed share
 * section and the loaded title. It then runs the share store on the IO dispatcher and reports
 * through its own status.
 */
package br.com.velrerix.presentation.dallatix.pages.dallatix_series_detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import br.com.velrerix.common.model.Result
import app.dallatix.player.DallatixSeries
import br.com.velrerix.domain.model.share.ShareSection
import br.com.velrerix.presentation.model.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import listener.RetryClickListener
import dallatix.ViewDallatixSeriesUseCase
import app.ui.model.Response2
import favorites.EventFavoritesStore
import share.ShareContent

class DallatixSeriesDetailViewModel(
    val dallatixSeriesId: Int,
    private val viewDallatixSeriesUseCase: ViewDallatixSeriesUseCase,
    private val shareUseCase: EventFavoritesStore
) : ViewModel(), RetryClickListener {
    /**
     * Written only inside this class; views observe the read-only dallatixSeriesResponse.
     */
    private val mutableDallatixSeries = MutableLiveData<Response2<Any?>>()
    val dallatixSeriesResponse: LiveData<Response2<Any?>> = mutableDallatixSeries

    private val mutableShareStatus = MutableLiveData<Response2<Any?>>()
    val shareStatus: LiveData<Response2<Any?>> = mutableShareStatus

    private val shareSection = ShareSection.DALLATIX_SERIES

    /**
     * Loading and error states map to null. A success must carry a DallatixSeries, or the cast
     * throws.
     */
    val dallatixSeriesModel = dallatixSeriesResponse.map {
        if (it.status == Status.SUCCESS) {
            with(it.data as DallatixSeries) {
                DallatixSeriesDetailModel(this)
            }
        } else null
    }

    /**
     * Loading starts as soon as the view model is built, so dallatixSeriesId must be final by then.
     */
    init {
        fetchData()
    }

    fun clearData() { }

    override fun onRetryClick() {
        fetchData()
    }

    /**
     * Each call starts a new collection: onStart posts loading before any value, catch turns a
     * failure into an error state, and each emitted series posts a success. postValue is used so
     * the values reach observers on the main thread.
     */
    fun fetchData() {
        viewModelScope.launch {
            viewDallatixSeriesUseCase.execute(dallatixSeriesId)
                .onStart { mutableDallatixSeries.postValue(Response2.loading()) }
                .catch { mutableDallatixSeries.postValue(Response2.error(it)) }
                .collect {
                    mutableDallatixSeries.postValue(Response2.success(it))
                }
        }
    }

    fun share() {
        mutableShareStatus.postValue(Response2.loading())

        viewModelScope.launch(Dispatchers.IO) {
            // The title is null when the last response holds no DallatixSeries, such as while
            // loading or after an error.
            val content = ShareContent(
                dallatixSeriesId,
                null,
                shareSection.value,
                null,
                (dallatixSeriesResponse.value?.data as? DallatixSeries)?.title
            )

            val resource = shareUseCase.execute(content)

            // An error's details are not passed on, and any other result kind posts nothing, so
            // shareStatus stays at loading.
            if (resource is Result.Success<*>) {
                mutableShareStatus.postValue(Response2.success(resource.data))
            } else if (resource is Result.Error) {
                mutableShareStatus.postValue(Response2.error(Throwable("")))
            }
        }
    }
}
