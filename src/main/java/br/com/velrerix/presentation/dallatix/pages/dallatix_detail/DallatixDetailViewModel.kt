/*
 * Loads one Dallatix by id when the view model is created, and again on retry, and publishes
 * loading, success or error through dallatixResponseLive. detail maps that response into a
 * DallatixDetailModel. buildShareText and addToMyList read detail's current value, so they return
 * text only after detail has been observed and a load has succeeded. share posts a loading state,
 * then runs the store call on the IO dispatcher and posts its outcome. updatePlayTime hands play
 * progress to WorkManager as a one-time background job.
 */
package br.com.velrerix.presentation.dallatix.pages.dallatix_detail

import android.app.Application
import android.text.Spannable
import androidx.core.text.HtmlCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import listener.RetryClickListener
import app.ui.model.Response2
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.dallatix.Dallatix
import br.com.velrerix.domain.model.dallatix.DallatixPlayMedia
import br.com.velrerix.domain.model.share.ShareSection
import br.com.velrerix.presentation.model.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import usecase.UpdatePreachPlayUseCase
import usecase.ViewPreachUseCase
import share.ShareContent
import favorites.EventFavoritesStore

/**
 * dallatixId is nullable, and every path that needs it does nothing when it is null.
 */
class DallatixDetailViewModel(
    val dallatixId: Int?,
    private val viewDallatixUseCase: ViewPreachUseCase,
    private val updateDallatixPlayUseCase: UpdatePreachPlayUseCase,
    private val shareUseCase: EventFavoritesStore,
    application: Application,
) : AndroidViewModel(application), RetryClickListener {
    private val _dallatixResponse = MutableLiveData<Response2<Any?>>()
    val dallatixResponseLive: LiveData<Response2<Any?>>
        get() = _dallatixResponse

    private val _workInfo = MutableLiveData<WorkRequest>()

    /**
     * Null unless the latest response is SUCCESS, and a successful response must carry a Dallatix or
     * the cast throws. As a Transformations.map, it only updates while observed, so its value
     * stays stale without an observer.
     */
    val detail = dallatixResponseLive.map { response ->
        if (response.status == Status.SUCCESS) DallatixDetailModel(dallatix = response.data as Dallatix) else null
    }

    private val _shareResponse = MutableLiveData<Response2<Any?>>()
    val shareResultLive: LiveData<Response2<Any?>>
        get() = _shareResponse
    private val shareSection: ShareSection = ShareSection.DALLATIX

    /**
     * Starts as IDLE with no text, so a new observer gets a value at once.
     */
    private val _action = MutableLiveData(ActionState(action = DallatixDetailAction.IDLE, eventText = null))
    val action: LiveData<ActionState>
        get() = _action

    /**
     * The fetch starts during construction, before any observer is attached, and the observer
     * later receives the latest posted response.
     */
    init {
        fetchData()
    }

    override fun onRetryClick() {
        fetchData()
    }

    fun addToMyList() {
        // eventText is null until detail holds a loaded dallatix with a description.
        _action.postValue(
            ActionState(
                action = DallatixDetailAction.ADD_TO_MY_LIST,
                eventText = buildShareText()
            )
        )
    }

    fun fetchData() {
        // A null dallatixId skips the fetch, so dallatixResponseLive never gets a value and detail
        // stays null.
        dallatixId?.let { dallatixId ->
            viewModelScope.launch {
                // onStart posts loading before the first emission, and catch ends the flow with
                // one error. Each emitted item posts a new success. Because postValue keeps only
                // the newest pending value, a fast success can replace loading before observers
                // see it.
                viewDallatixUseCase.execute(dallatixId)
                    .onStart {
                        _dallatixResponse.postValue(Response2.loading())
                    }.catch { e ->
                        _dallatixResponse.postValue(Response2.error(e))
                    }.collect {
                        _dallatixResponse.postValue(Response2.success(it))
                    }
            }
        }
    }

    // Turns the HTML description into plain text, keeping its line breaks
    fun buildShareText(): String? =
        detail.value?.description?.let {
            (HtmlCompat.fromHtml(
                it.replace("\n", "<br />"),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            ) as Spannable).toString()
        }


    /**
     * Loading is posted before the coroutine starts, so the UI can react before the store call
     * runs.
     */
    fun share() {
        _shareResponse.postValue(Response2.loading())
        viewModelScope.launch(Dispatchers.IO) {

            // The title is null unless the current response holds a Dallatix, for example while
            // loading or after an error.
            val shareData = ShareContent(
                dallatixId,
                null,
                shareSection.value,
                null,
                (dallatixResponseLive.value?.data as? Dallatix)?.title,
            )

            val result = shareUseCase.execute(
                shareData,
            )
            // An Error result becomes an error response with an empty message, and none of the
            // Error's own content is passed on.
            when (result) {
                is Result.Success<*> ->
                    _shareResponse.postValue(Response2.success(result.data))
                is Result.Error ->
                    _shareResponse.postValue(Response2.error(Throwable("")))
            }
        }
    }

    /**
     * Each call builds and enqueues its own request, so repeated progress updates become separate
     * jobs. The media is sent by its name.
     */
    fun updatePlayTime(totalTime: Int, currentTime: Int, media: DallatixPlayMedia) {
        dallatixId?.let { id ->
            viewModelScope.launch {
                val inputData =
                    DallatixSendPlayWorker.buildInputData(id, totalTime, currentTime, media.name)
                val request = OneTimeWorkRequest.Builder(DallatixSendPlayWorker::class.java)
                    .setInputData(inputData)
                    .build()

                // viewModelScope runs on the main thread, so setting value here is allowed and
                // takes effect at once. The !! on the next read therefore gets the request that
                // was just stored.
                _workInfo.value = request
                WorkManager
                    .getInstance(getApplication<Application>())
                    .enqueue(_workInfo.value!!)
            }
        }
    }
}
