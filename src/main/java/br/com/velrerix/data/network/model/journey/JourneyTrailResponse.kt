package br.com.velrerix.data.network.model.journey

/** A journey trail as the server sends it: trail, stages, steps, guardian. */
data class JourneyTrailResponse(val id: Long?, val name: String?, val isCompleted: Boolean?, val stages: List<JourneyStageResponse>?)

data class JourneyStageResponse(
    val title: String?,
    val status: String?,
    val visible: Boolean?,
    val completedPercentage: Int?,
    val guardian: JourneyGuardianResponse?,
    val steps: List<JourneyStepResponse>?,
)

data class JourneyGuardianResponse(val name: String?)

data class JourneyStepResponse(val title: String?, val completed: Boolean?)
