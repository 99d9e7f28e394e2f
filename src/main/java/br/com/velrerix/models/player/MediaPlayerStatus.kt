package br.com.velrerix.models.player

/** Where the media player stands with its current media (shared by the preach audio and the radio). */
enum class MediaPlayerStatus {
    FREE, LOADING, PREPARED, FAIL_PREPARED, PLAYING, PAUSED, STOPPED, ENDED, CHANGED_RADIO
}
