package br.com.velrerix.data.network.model.change_email

/** The token the user received at the new address. */
data class ValidateTokenRequest(val token: String)
