package br.com.velrerix.presentation.profile.flow.custom_views.cpf.model

/**
 * The state list could not be loaded.
 */
class StateListErrorThrowable : Throwable()
