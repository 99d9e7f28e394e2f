package br.com.velrerix.presentation.home.pro

/** What HomeProRadioViewModel asks its fragment's player to do. */
enum class HomeProRadioFragmentActions { NONE, PLAY, PAUSE, NEXT_RADIO, PREVIOUS_RADIO }
