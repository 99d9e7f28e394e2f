package br.com.velrerix.presentation.profile.flow.custom_views.cpf.model

/**
 * The RG issuer is empty.
 */
class InvalidRgDispatcherThrowable : Throwable()
