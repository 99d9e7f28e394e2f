package br.com.velrerix.presentation.profile.flow.custom_views.cpf.model

/**
 * The RG's state is empty.
 */
class InvalidRgUfThrowable : Throwable()
