/*
 * Holds the state of a radio player screen: the radio list, the selected position and the player
 * status, from which read-only flags are derived with LiveData map. The fragment observes actions
 * for commands. play, pause, next and previous only post a command there, and next and previous do
 * so only when the matching flag is true. Position and status changes come from outside through
 * the public mutable fields.
 */
package br.com.velrerix.presentation.home.pro

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import br.com.velrerix.models.player.MediaPlayerStatus

class HomeProRadioViewModel : ViewModel() {

    val mediaPlayerStatus = MutableLiveData<MediaPlayerStatus>(MediaPlayerStatus.FREE)
    val radios = MutableLiveData<List<HomeProRadio>?>()
    val selectedRadioPosition = MutableLiveData<Int>(0)
    private val radioAction = MutableLiveData<HomeProRadioFragmentActions>(HomeProRadioFragmentActions.NONE)
    val actions: LiveData<HomeProRadioFragmentActions> = radioAction

    /**
     * Derived values recompute when selectedRadioPosition emits and read radios as it is at that
     * moment. They hold no value while unobserved, in which case next() and previous() see null
     * and post nothing.
     */
    val currentRadio: LiveData<HomeProRadio?> = selectedRadioPosition.map { currentRadioAt(it) }
    val hasNext: LiveData<Boolean> = selectedRadioPosition.map { hasNextPosition(it) }
    val hasPrevious: LiveData<Boolean> = selectedRadioPosition.map { hasPreviousPosition(it) }

    val isNotLoading: LiveData<Boolean> = mediaPlayerStatus.map { isNotLoadingStatus(it) }
    val isIdle: LiveData<Boolean> = mediaPlayerStatus.map { isIdleStatus(it) }

    val isPlaying: LiveData<Boolean> = mediaPlayerStatus.map { isPlayingStatus(it) }
    val isLoading: LiveData<Boolean> = mediaPlayerStatus.map { isLoadingStatus(it) }

    fun pause() {
        radioAction.postValue(HomeProRadioFragmentActions.PAUSE)
    }

    fun play() {
        radioAction.postValue(HomeProRadioFragmentActions.PLAY)
    }

    fun next() {
        if (hasNext.value == true) radioAction.postValue(HomeProRadioFragmentActions.NEXT_RADIO)
    }

    fun previous() {
        if (hasPrevious.value == true) radioAction.postValue(HomeProRadioFragmentActions.PREVIOUS_RADIO)
    }

    /**
     * With 3 radios, position 1 gives 2 < 3, which is true, while position 2 gives 3 < 3, which is
     * false. A null list gives false.
     */
    private fun hasNextPosition(currentPosition: Int): Boolean {
        val totalRadios = radios.value?.size
        totalRadios ?: return false
        return (currentPosition + 1) < totalRadios
    }

    private fun hasPreviousPosition(currentPosition: Int): Boolean {
        if (radios.value.isNullOrEmpty()) return false
        return currentPosition > 0
    }

    private fun currentRadioAt(currentPosition: Int): HomeProRadio? {
        val radioList = radios.value
        if (radioList.isNullOrEmpty()) return null
        return radioList[currentPosition]
    }

    private fun isLoadingStatus(status: MediaPlayerStatus?): Boolean {
        return status == MediaPlayerStatus.LOADING
    }

    private fun isPlayingStatus(status: MediaPlayerStatus?): Boolean {
        return status == MediaPlayerStatus.PLAYING
    }

    private fun isIdleStatus(status: MediaPlayerStatus?): Boolean {
        // A null status, LOADING, PLAYING or any other value not listed here yields false.
        return when (status) {
            MediaPlayerStatus.FREE, MediaPlayerStatus.PREPARED, MediaPlayerStatus.STOPPED,
            MediaPlayerStatus.PAUSED, MediaPlayerStatus.CHANGED_RADIO -> true
            else -> false
        }
    }

    private fun isNotLoadingStatus(status: MediaPlayerStatus?): Boolean {
        return status != MediaPlayerStatus.LOADING
    }
}
