/*
 * A feeling as the server records it, with its creation time and author's id.
 */
package br.com.velrerix.data.network.model.feeling

data class FeelingResponse(
    val id: Int,
    val feelingType: String,
    val prayerRequest: String?,
    val testimony: String?,
    val createdAt: String?,
    val userId: Int?,
)
