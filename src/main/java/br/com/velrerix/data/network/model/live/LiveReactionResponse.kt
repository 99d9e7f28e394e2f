package br.com.velrerix.data.network.model.live

/** How many times one reaction was sent during a transmission. */
data class LiveReactionResponse(val type: String, val count: Int)

/** A transmission's reactions, with the transmission. */
data class LiveReactionSummaryPageResponse(
    val objects: List<LiveReactionResponse>?,
    val transmission: LiveTransmissionResponse?,
)

/** One reaction sent [count] times. */
data class LiveReactionRequest(val type: String, val count: Int)

data class LiveReactionPageRequest(val objects: List<LiveReactionRequest>)
