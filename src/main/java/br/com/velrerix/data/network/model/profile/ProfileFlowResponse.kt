package br.com.velrerix.data.network.model.profile

/** One profile section: its steps and the share of them filled in ([progress], 0 to 1). */
data class ProfileFlowResponse(
    val title: String?,
    val progress: Float,
    val section: String?,
    val steps: List<ProfileStepResponse>?,
    val nextType: String?,
)
