/*
 * Keeps the state for one download's plan picker and download count, exposed as LiveData for a
 * view to observe. loadDownload must run first because it sets the lateinit download that
 * selectPlan and countDownload read. selectPlan stores the chosen plan id, which countDownload
 * then passes to the use case along with the download id. Each result is wrapped as a loading,
 * success or error Response.
 */
package br.com.velrerix.presentation.download.fragments.download_limit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import br.com.velrerix.domain.model.download.Download
import br.com.velrerix.domain.model.subscription.SubscriptionPlan

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

import app.ui.model.Response
import app.download.usecases.DownloadsByCategoryUseCase

class DownloadLimitViewModel(
    private val countDownloadFlowUseCase: DownloadsByCategoryUseCase
) : ViewModel() {
    private val mutableCountDownloadState = MutableLiveData<Response>()
    val countDownloadState: LiveData<Response> = mutableCountDownloadState

    private val mutableHasMultiplePlans = MutableLiveData<Boolean>()
    val hasMultiplePlans: LiveData<Boolean>
        get() = mutableHasMultiplePlans

    private val mutableSelectedPlan = MutableLiveData<SubscriptionPlan>()
    val selectedPlan: LiveData<SubscriptionPlan>
        get() = mutableSelectedPlan

    /**
     * Starts at 0, so a countDownload call made before any selectPlan passes 0 as the plan id.
     */
    private var selectedPlanId = 0
    private lateinit var download: Download

    /**
     * Call loadDownload first: download is lateinit and id is forced non-null, so either gap
     * throws. Each emission is posted as success, a failure ends the flow as error, and loading is
     * posted when collection starts.
     */
    fun countDownload() {
        viewModelScope.launch {
            countDownloadFlowUseCase.observeDownloads(
                download.id!!,
                false,
                selectedPlanId
            )
                .onStart { mutableCountDownloadState.postValue(Response.loading()) }
                .catch { mutableCountDownloadState.postValue(Response.error(it)) }
                .collect { mutableCountDownloadState.postValue(Response.success(it)) }
        }
    }

    fun loadDownload(download: Download) {
        // Uses value rather than postValue, so this call must be made on the main thread;
        // observers see loading at once.
        mutableCountDownloadState.value = Response.loading()
        this.download = download
        // A null subscriptionsList throws here. The result is true only for two or more plans, so
        // one plan or an empty list gives false.
        mutableHasMultiplePlans.value = this.download.subscriptionsList!!.size > 1
    }

    fun selectPlan(planId: Int) {
        selectedPlanId = planId
        // Matches by converting each plan's id to Int; if no plan matches, first throws
        // NoSuchElementException, but selectedPlanId has already been updated by then.
        mutableSelectedPlan.postValue(download.subscriptionsList!!.first { it.id?.toInt() == planId })
    }
}
