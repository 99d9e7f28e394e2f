/*
 * Screen hosting the donation flow: it creates the payment view model with a donation payment
 * request, sets up the toolbar and places DonationsFragment in the base layout. The title comes
 * from an optional intent extra.
 */
package br.com.velrerix.presentation.donation.options

import android.os.Bundle
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.activity.BaseOldActivity
import br.com.velrerix.presentation.paymentnew.fragments.PaymentRequest
import br.com.velrerix.presentation.paymentnew.fragments.PaymentViewModel
import extensions.addFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import payment.DonationPayment

class DonationsActivity : BaseOldActivity() {

    /**
     * The parameters are a null first argument and a PaymentRequest wrapping a new
     * DonationPayment.
     */
    private val paymentViewModel by viewModel<PaymentViewModel> {
        parametersOf(
            null,
            PaymentRequest(
                DonationPayment()
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creates the shared view model together with the activity
        paymentViewModel
        setupToolbar()

        // Added only on a fresh start, since after recreation the fragment manager restores the
        // fragment and adding again would stack a duplicate.
        if (savedInstanceState == null) supportFragmentManager.addFragment(
            DonationsFragment.newInstance(),
            "tag"
        )
    }

    override fun getLayoutId() = R.layout.base_layout

    override fun getScreenTitle() = if (intent.hasExtra("EXTRA_TITLE")) {
        // The !! throws if the extra key is present but holds no string.
        intent.getStringExtra("EXTRA_TITLE")!!
    } else {
        getString(R.string.option_donation)
    }
}
