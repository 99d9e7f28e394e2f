/*
 * Exception carrying the name validation error when guardian creation fails.
 */
package br.com.velrerix.domain.usecase.kids.guardian

import validation.KidNameError

class CreateGuardianException(
    val nameError: KidNameError
) : Throwable()
