package br.com.velrerix.presentation.profile.flow.custom_views.cpf.model

/**
 * A foreign document field is empty.
 */
class DocumentEmptyThrowable : Throwable()
