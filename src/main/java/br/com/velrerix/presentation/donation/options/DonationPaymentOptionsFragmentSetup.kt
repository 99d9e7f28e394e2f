/*
 * Extension functions on the payment options binding that wire up the credit card list and the
 * installment dropdown. setupCreditCardList builds the card adapter, sends selections to
 * CreditCardViewModel, keeps the list in step with that view model's cards and returns the
 * adapter. setupInstallmentHints fills the installments field with a cash option followed by one
 * entry per installment count, then preselects the cash option.
 */
package br.com.velrerix.presentation.donation.options

import android.app.Activity
import android.widget.ArrayAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.DonationPaymentOptionsBinding
import br.com.velrerix.presentation.creditcard.CreditCardViewModel
import br.com.velrerix.presentation.donation.DonationCreditCardsAdapter
import br.com.velrerix.presentation.donation.DonationPaymentType
import presentation.helpers.DialogFactory

fun DonationPaymentOptionsBinding.setupCreditCardList(
    donationViewModel: DonationViewModel,
    creditCardViewModel: CreditCardViewModel,
    activity: Activity,
    viewLifecycleOwner: LifecycleOwner,
    onAddCardNeeded: () -> Unit
): DonationCreditCardsAdapter {
    val context = rvCards.context

    val creditCardAdapter = DonationCreditCardsAdapter(
        onItemClick = {
            if (creditCardViewModel.selectedCard.value == null) {
                DialogFactory.show(activity, R.string.select_donation_payment_method_error)
            } else {
                onAddCardNeeded()
            }
        },
        onSelectedCard = {
            creditCardViewModel.select(it.id!!)
        }
    )

    // The observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed. Each
    // emitted card list replaces the adapter's contents.
    creditCardViewModel.getCards().observe(viewLifecycleOwner) {
        creditCardAdapter.submitList(it)
    }

    rvCards.run {
        layoutManager = LinearLayoutManager(context)
        adapter = creditCardAdapter
    }

    return creditCardAdapter
}

fun DonationPaymentOptionsBinding.setupInstallmentHints(donationPaymentType: DonationPaymentType) {
    val hints = mutableListOf<String>()

    autoCompleteInstallments.context.run {
        hints.add(getString(R.string.payment_hint_in_cash))

        // When installments is 1 or less the range is empty and only the cash hint remains. With
        // installments 3 the hints are cash, 2 and 3.
        for (i in 2..donationPaymentType.options.installments) {
            hints.add(getString(R.string.payment_hint_installment_times, i))
        }

        autoCompleteInstallments.setAdapter(
            ArrayAdapter(
                this,
                R.layout.item_autocomplete_textview_donnation,
                hints
            )
        )

        // hints[0] always exists because the cash hint is added first. Passing false sets the text
        // without starting the dropdown filter.
        autoCompleteInstallments.setText(hints[0], false)
    }
}
