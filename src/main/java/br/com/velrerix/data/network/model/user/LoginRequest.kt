package br.com.velrerix.data.network.model.user

/** The e-mail and password the login screen sends. */
data class LoginRequest(val email: String, val password: String)
