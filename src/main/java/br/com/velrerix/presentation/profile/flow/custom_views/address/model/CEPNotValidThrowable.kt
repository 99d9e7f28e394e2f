package br.com.velrerix.presentation.profile.flow.custom_views.address.model

/**
 * The CEP was changed after its address was looked up.
 */
class CEPNotValidThrowable : Throwable()
