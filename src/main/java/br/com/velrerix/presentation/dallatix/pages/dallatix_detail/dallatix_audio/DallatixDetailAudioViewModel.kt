/*
 * Holds playback-facing state for one dallatix: a media source, a SoundCloud access token exposed
 * as a UiState flow, and LiveData derived from one status value. mediaPlayerStatus is public and
 * mutable, and idle, playing and loading are all mapped from it, so they change only when it is
 * set. The control methods post events on actions rather than driving a player themselves. The
 * token flow stays Idle until loadSoundCloudAccessToken is called.
 */
package br.com.velrerix.presentation.dallatix.pages.dallatix_detail.dallatix_audio

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import br.com.velrerix.domain.model.dallatix.Dallatix
import br.com.velrerix.models.player.MediaPlayerStatus

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

import app.ui.model.UiState

import usecase.GetUserSoundcloudAccessToken

/**
 * Exposes playback state for one dallatix and turns UI calls into action events posted on actions.
 */
class DallatixDetailAudioViewModel(
    dallatix: Dallatix,
    application: Application,
    private val getUserSoundcloudAccessToken: GetUserSoundcloudAccessToken
) : AndroidViewModel(application) {

    /**
     * Built once from the constructor's dallatix.
     */
    val dallatixMediaSource = DallatixMediaSource(dallatix)

    private val mutableAccessToken = MutableStateFlow<UiState<String>>(UiState.Idle())
    val accessTokenFlow: StateFlow<UiState<String>> = mutableAccessToken

    /**
     * Only playManually changes this here, and only to false.
     */
    var autoPlayEnabled = true

    /**
     * LiveData keeps the last event, so a new observer receives the most recent action again.
     */
    private val mutableActions = MutableLiveData<DallatixDetailAudioEvent>()
    val actions: LiveData<DallatixDetailAudioEvent> = mutableActions

    val mediaPlayerStatus = MutableLiveData(MediaPlayerStatus.FREE)
    /**
     * Statuses not listed, such as PLAYING or LOADING, map to false.
     */
    val idle: LiveData<Boolean> = mediaPlayerStatus.map { status ->
        when (status) {
            MediaPlayerStatus.PREPARED,
            MediaPlayerStatus.FAIL_PREPARED,
            MediaPlayerStatus.STOPPED,
            MediaPlayerStatus.PAUSED,
            MediaPlayerStatus.ENDED,
            MediaPlayerStatus.FREE,
            MediaPlayerStatus.CHANGED_RADIO -> true
            else -> false
        }
    }

    val playing: LiveData<Boolean> = mediaPlayerStatus.map { status ->
        status == MediaPlayerStatus.PLAYING
    }

    val loading: LiveData<Boolean> = mediaPlayerStatus.map { status ->
        status == MediaPlayerStatus.LOADING
    }

    fun loadSoundCloudAccessToken() {
        // Collection is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // Sets Processing before the first value and turns errors into Error with the
            // exception text. Each emitted token overwrites the state, so two emissions leave
            // Processed holding the second.
            getUserSoundcloudAccessToken()
                .onStart { mutableAccessToken.value = UiState.Processing() }
                .catch { e -> mutableAccessToken.value = UiState.Error(e.toString()) }
                .collect { token -> mutableAccessToken.value = UiState.Processed(token) }
        }
    }

    fun play() {
        // Assigning value must happen on the main thread.
        this.mutableActions.value = DallatixDetailAudioEvent(DallatixDetailAudioAction.PLAY, null)
    }

    fun playManually() {
        // Autoplay is turned off before PLAY is posted.
        autoPlayEnabled = false
        play()
    }

    fun pause() {
        this.mutableActions.value = DallatixDetailAudioEvent(DallatixDetailAudioAction.PAUSE, null)
    }

    fun forward() {
        this.mutableActions.value = DallatixDetailAudioEvent(DallatixDetailAudioAction.FORWARD, null)
    }

    fun rewind() {
        this.mutableActions.value = DallatixDetailAudioEvent(DallatixDetailAudioAction.REWIND, null)
    }
}
