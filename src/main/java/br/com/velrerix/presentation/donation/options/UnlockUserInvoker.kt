package br.com.velrerix.presentation.donation.options

/**
 * Forwards a non-null string to the donation view model's unlockUser.
 */
class UnlockUserInvoker(
    private val receiver: DonationViewModel
) : (String) -> Unit {
    override fun invoke(p1: String) {
        return receiver.unlockUser(p1)
    }
}
