package br.com.velrerix.models

/** Whether a live transmission is on now. */
data class CheckLiveEvent(val isLive: Boolean?) {
    val hasLive: Boolean get() = isLive == true
}
