/*
 * Holds the home screen state: navigation starts as an IDLE event with no value, and the result
 * starts as loading; a retry only posts loading again and starts no fetch.
 */
package br.com.velrerix.presentation.event.pages.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import listener.RetryClickListener
import app.ui.model.Response2
class EventHomeViewModel : ViewModel(), RetryClickListener {

    val navigation: MutableLiveData<NavigationEvent?> = MutableLiveData(NavigationEvent(option = EventHomeNavigationOptions.IDLE, value = null))

    private val resultState = MutableLiveData<Response2<*>>(Response2.loading())

    fun getResultState(): MutableLiveData<Response2<*>> = resultState

    override fun onRetryClick() {
        this.resultState.postValue(Response2.loading())
    }
}
