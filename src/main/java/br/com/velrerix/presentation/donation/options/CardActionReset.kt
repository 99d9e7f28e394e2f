/*
 * Puts the card action status of the fragment's payment view model back to the idle response.
 */
package br.com.velrerix.presentation.donation.options

import app.ui.model.Response2

class CardActionReset(
    private val fragment: DonationsFragment
) : () -> Unit {
    override fun invoke() {
        fragment.paymentViewModel.cardActionStatus.value = Response2.idle()
    }
}
