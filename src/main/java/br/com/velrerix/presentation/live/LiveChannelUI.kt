package br.com.velrerix.presentation.live

import android.os.Parcelable
import br.com.velrerix.presentation.live.home.LiveTransmissionUI
import kotlinx.parcelize.Parcelize

/** How a channel plays: through the stream player or the YouTube player. */
enum class ChannelType(val key: String) {
    STEAMING("streaming"),
    YOUTUBE("youtube"),
}

/** A channel as the live screens show it, with the transmission on it now. */
@Parcelize
data class LiveChannelUI(
    val id: Long,
    val title: String?,
    val type: ChannelType?,
    val url: String?,
    val transmission: LiveTransmissionUI?,
) : Parcelable
