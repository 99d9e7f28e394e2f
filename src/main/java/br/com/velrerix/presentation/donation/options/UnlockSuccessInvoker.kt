package br.com.velrerix.presentation.donation.options

import unlock.UnlockSuccessAction

/**
 * Adapts an UnlockSuccessAction to a function type, passing the nullable string unchanged to
 * execute.
 */
class UnlockSuccessInvoker(
    private val receiver: UnlockSuccessAction
) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        return receiver.execute(p1)
    }
}
