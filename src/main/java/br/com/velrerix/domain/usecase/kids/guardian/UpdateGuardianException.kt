/*
 * Exception carrying the name validation error when a guardian update fails.
 */
package br.com.velrerix.domain.usecase.kids.guardian

import validation.KidNameError

class UpdateGuardianException(
    val nameError: KidNameError
) : Throwable()
