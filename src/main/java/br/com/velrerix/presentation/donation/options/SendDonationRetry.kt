package br.com.velrerix.presentation.donation.options

/**
 * Retries by calling sendDonation again on the fragment's donation view model.
 */
class SendDonationRetry(
    private val fragment: DonationsFragment
) : () -> Unit {
    override fun invoke() {
        fragment.donationViewModel.sendDonation()
    }
}
