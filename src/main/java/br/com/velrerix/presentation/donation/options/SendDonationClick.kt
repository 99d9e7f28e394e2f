package br.com.velrerix.presentation.donation.options

/**
 * Asks the fragment's donation view model to send the donation when invoked.
 */
class SendDonationClick(
    private val fragment: DonationsFragment
) : () -> Unit {
    override fun invoke() {
        fragment.donationViewModel.sendDonation()
    }
}
