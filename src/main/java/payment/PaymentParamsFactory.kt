package payment

import androidx.lifecycle.MutableLiveData
import br.com.velrerix.domain.model.donation.DonationType
import br.com.velrerix.presentation.paymentnew.fragments.PaymentFragmentParams

/** The sheet of the home screen: it lists the donation types first, then asks for the value. */
class PaymentParamsFactory : PaymentFragmentParams {
    override val donationData = MutableLiveData<DonationType?>()

    override fun shouldLoadOptions() = donationData.value == null

    override fun isValueDefined() = donationData.value != null
}
