package br.com.velrerix.presentation.donation.options

import unlock.UnlockSuccessHandler

class UnlockSuccessInvoker(
    private val receiver: UnlockSuccessHandler
) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        // Passes the value through unchanged, including null, to the handler.
        return receiver.execute(p1)
    }
}
