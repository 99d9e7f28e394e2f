package br.com.velrerix.data.network.model.change_email

/** Asks the server to send a confirmation token to the new address. */
data class ChangeEmailRequest(val email: String)
