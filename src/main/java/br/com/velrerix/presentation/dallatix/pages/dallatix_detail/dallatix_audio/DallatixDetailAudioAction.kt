package br.com.velrerix.presentation.dallatix.pages.dallatix_detail.dallatix_audio

/** What the audio tab asks its player to do. */
enum class DallatixDetailAudioAction { PLAY, PAUSE, FORWARD, REWIND }
