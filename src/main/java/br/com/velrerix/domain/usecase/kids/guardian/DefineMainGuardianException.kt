/*
 * Exception carrying the name validation error when defining the main guardian fails.
 */
package br.com.velrerix.domain.usecase.kids.guardian

import validation.KidNameError

class DefineMainGuardianException(
    val nameError: KidNameError
) : Throwable()
