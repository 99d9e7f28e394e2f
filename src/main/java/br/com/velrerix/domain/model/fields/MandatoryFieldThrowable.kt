package br.com.velrerix.domain.model.fields

/** A required field was left empty. */
class MandatoryFieldThrowable : Throwable()
