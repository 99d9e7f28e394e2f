package live

import paging.PagedList

/** The live home: channels and the first page of past transmissions. */
data class LiveHome(val channels: List<LiveChannel>, val transmissions: PagedList<LiveTransmission>)

data class LiveChannel(
    val id: Long,
    val title: String?,
    val type: String?,
    val url: String?,
    val transmission: LiveTransmission?,
)

data class LiveTransmission(
    val id: Long,
    val title: String?,
    val description: String?,
    val image: String?,
    val startedAt: String?,
    val url: String?,
)

data class CheckLiveEvent(val isLive: Boolean?)
