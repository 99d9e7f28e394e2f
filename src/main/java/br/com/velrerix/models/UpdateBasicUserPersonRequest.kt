package br.com.velrerix.models

/** The body of a user PATCH that updates the user's own fields, by their JSON names. */
class UpdateBasicUserPersonRequest(val fields: Map<String, Any?> = emptyMap())
