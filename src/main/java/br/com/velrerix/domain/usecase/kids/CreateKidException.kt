/*
 * Throwable subclass that carries a KidNameError; it sets no message or cause.
 */
package br.com.velrerix.domain.usecase.kids

import validation.KidNameError

class CreateKidException(val nameError: KidNameError) : Throwable()
