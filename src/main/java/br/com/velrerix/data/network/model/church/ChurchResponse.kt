package br.com.velrerix.data.network.model.church

/** A church (tertiary group) of the list a member chooses from. */
data class ChurchResponse(
    val id: Int?,
    val resourceUri: String?,
    val isAppActive: Boolean?,
    val name: String?,
    val email: String?,
    val logo: String?,
    val onInactive: String?,
    val addressFull: String?,
    val membershipCodUrl: String?,
)
