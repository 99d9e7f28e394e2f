package br.com.velrerix.domain.model.fields.fullname

/** A full name needs a first and a last name. */
class InvalidFullNameThrowable : Throwable()
