/*
 * Holds navigation state as LiveData, starting at the IDLE option with no payload.
 */
package br.com.velrerix.presentation.event.pages.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class EventListNavigationViewModel : ViewModel() {
    val navigation = MutableLiveData(EventListNavigationState(EventListNavigationOptions.IDLE, null))
}
