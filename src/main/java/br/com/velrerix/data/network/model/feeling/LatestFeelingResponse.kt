package br.com.velrerix.data.network.model.feeling

/**
 * The latest feeling of the signed-in user (null before the first) and whether a new one may be
 * answered.
 */
data class LatestFeelingResponse(
    val canAnswer: Boolean?,
    val feeling: FeelingResponse?,
)
