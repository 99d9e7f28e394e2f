package br.com.velrerix.data.network.model.user

/** The token that unblocks a user. */
data class TokenRequest(val token: String)
