package br.com.velrerix.presentation.donation.options

import unlock.UnlockErrorAction

/**
 * Adapts an UnlockErrorAction to a function type, passing the nullable string unchanged to
 * execute.
 */
class UnlockErrorInvoker(
    private val receiver: UnlockErrorAction
) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        return receiver.execute(p1)
    }
}
