package br.com.velrerix.presentation.profile.flow.custom_views.cpf.model

/**
 * The CPF is not valid.
 */
class InvalidCpfThrowable : Throwable()
