package payment

import androidx.lifecycle.MutableLiveData
import br.com.velrerix.domain.model.donation.DonationType
import br.com.velrerix.presentation.paymentnew.fragments.PaymentFragmentParams

/** The sheet of the donations screen: a donation type is chosen there, then the user types the value. */
class DonationPayment : PaymentFragmentParams {
    override val donationData = MutableLiveData<DonationType?>()

    override fun isValueDefined() = true

    override fun isCardView() = true
}
