package br.com.velrerix.presentation.profile.flow.custom_views.cpf.model

/**
 * The RG is empty.
 */
class InvalidRgThrowable : Throwable()
