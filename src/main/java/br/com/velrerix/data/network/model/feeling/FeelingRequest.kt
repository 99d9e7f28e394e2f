package br.com.velrerix.data.network.model.feeling

/**
 * Body of a feeling's post (no id) or patch (the prayer request or testimony added to it).
 */
data class FeelingRequest(
    val id: Int?,
    val feelingType: String,
    val prayerRequest: String?,
    val testimony: String?,
)
