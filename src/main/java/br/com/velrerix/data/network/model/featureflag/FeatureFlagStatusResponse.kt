package br.com.velrerix.data.network.model.featureflag

/** The server's feature switches; a missing one counts as off. */
data class FeatureFlagStatusResponse(
    val journey: Boolean?,
    val kids: Boolean?,
)
