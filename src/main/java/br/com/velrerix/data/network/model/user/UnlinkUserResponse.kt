package br.com.velrerix.data.network.model.user

/** The answer to unlinking a user from a member record. */
data class UnlinkUserResponse(val memberResourceUri: String)
