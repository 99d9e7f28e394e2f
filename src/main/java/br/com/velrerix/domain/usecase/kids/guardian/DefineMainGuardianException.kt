package br.com.velrerix.domain.usecase.kids.guardian

import kids.KidNameError

/**
 * Extends Throwable, not Exception, so Exception handlers skip it.
 */
class DefineMainGuardianException(
    val nameError: KidNameError
) : Throwable()
