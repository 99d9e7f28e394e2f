package br.com.velrerix.presentation.profile.flow.custom_views.cpf.model

/**
 * The typed state is not in the state list.
 */
class StateNotFoundThrowable : Throwable()
