package br.com.velrerix.domain.model.fields.email

/** An e-mail address that is not well formed. */
class InvalidEmailThrowable : Throwable()
