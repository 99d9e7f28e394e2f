package br.com.velrerix.data.network.model.user

import br.com.velrerix.models.BasicUserPerson

/** A sign-in's answer: the token the next requests send and the signed-in user. */
data class LoginResponse(val accessToken: String, val user: BasicUserPerson)
