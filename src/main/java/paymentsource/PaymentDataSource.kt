package paymentsource

import androidx.lifecycle.MutableLiveData
import br.com.velrerix.domain.model.donation.DonationType
import br.com.velrerix.presentation.paymentnew.fragments.PaymentFragmentParams
import br.com.velrerix.presentation.paymentnew.model.PaymentListener

/**
 * The sheet of a purchase: the screen gives the value, so the sheet opens on the payment form.
 * [listener] says whether there is anything to pay.
 */
class PaymentDataSource(val listener: PaymentListener? = null) : PaymentFragmentParams {
    override val donationData = MutableLiveData<DonationType?>()

    fun isPaymentEnabled() = listener?.isPaymentEnabled() ?: true
}
