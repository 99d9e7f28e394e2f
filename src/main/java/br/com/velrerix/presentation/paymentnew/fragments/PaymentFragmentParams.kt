package br.com.velrerix.presentation.paymentnew.fragments

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.donation.DonationType
import br.com.velrerix.presentation.paymentnew.model.PaymentModel

/** The text that explains the installments field. */
class PaymentHint(@StringRes val hintResource: Int)

/**
 * What a screen tells the payment sheet: which page it starts on and the donation type being paid,
 * if any. The sheet's pages: pick a donation type (load options), type the value, choose how to
 * pay.
 */
interface PaymentFragmentParams {
    /** The donation type being paid; set on the main thread. */
    val donationData: MutableLiveData<DonationType?>

    val donationTypeData: LiveData<DonationType?> get() = donationData

    fun setDonationType(donationType: DonationType) {
        donationData.value = donationType
    }

    /** The user types the value (a donation); otherwise the screen gives it. */
    fun isValueDefined(): Boolean = false

    /** The sheet starts by listing the donation types to choose from. */
    fun shouldLoadOptions(): Boolean = false

    fun isLoadingOptions(): Boolean = shouldLoadOptions()

    fun isDefineValueStep(): Boolean = isValueDefined()

    /** The sheet sits on a card (surface colour) rather than on the screen's background. */
    fun isCardView(): Boolean = false

    fun hintFor(model: PaymentModel?): PaymentHint =
        PaymentHint(if ((model?.paymentOption?.installments ?: 1) > 1) R.string.payment_hint_installments else R.string.payment_hint_in_cash)
}

/** The sheet's parameters, given by one of the screens' strategies. */
class PaymentRequest(strategy: PaymentFragmentParams) : PaymentFragmentParams by strategy

/** The app-update listener of the sheet. */
interface NewsAdapter {
    fun onUpdateNotAllowed()

    fun onUpdateNotAvailable()
}
