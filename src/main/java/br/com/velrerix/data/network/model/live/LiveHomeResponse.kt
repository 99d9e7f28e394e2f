package br.com.velrerix.data.network.model.live

import br.com.velrerix.data.network.model.base.PagedListResponse

/** The live home: the church's channels and the first page of its past transmissions. */
data class LiveHomeResponse(
    val channels: List<LiveChannelResponse>?,
    val transmissions: PagedListResponse<LiveTransmissionResponse>,
)

/** A channel: its kind (streaming or youtube), the address it plays and the transmission on it now. */
data class LiveChannelResponse(
    val id: Long,
    val title: String?,
    val type: String?,
    val url: String?,
    val transmission: LiveTransmissionResponse?,
)

data class LiveTransmissionResponse(
    val id: Long,
    val title: String?,
    val description: String?,
    val image: String?,
    val startedAt: String?,
    val url: String?,
)

/** Whether a transmission is live now. */
data class CheckLiveEventResponse(val isLive: Boolean?)
