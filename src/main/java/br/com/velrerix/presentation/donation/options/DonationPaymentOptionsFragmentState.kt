/*
 * Extension functions on the donation payment options binding that link DonationViewModel's
 * LiveData to view visibility and button selection, and that build the processing, failure and
 * success dialogs. Each set* function registers observers scoped to viewLifecycleOwner, so updates
 * stop when the view is destroyed, and each further call adds another observer. The dialog
 * builders take their context from contentLayout and hand user actions back through the given
 * callbacks.
 */
package br.com.velrerix.presentation.donation.options

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.donation.DonationSuccessUI
import br.com.velrerix.presentation.donation.PaymentTypeUI
import br.com.velrerix.databinding.DonationPaymentOptionsBinding
import dialogs.BilletDialog
import dialogs.LoadingDialog
import dialogs.LoadingDialog2
import dialogs.MessageDialog

fun DonationPaymentOptionsBinding.setPaymentMethodViewState(
    donationViewModel: DonationViewModel,
    viewLifecycleOwner: LifecycleOwner
) {
    // Holds the latest donation and recurrence together, so either observer can recompute
    // visibility from both values, not only the one that just changed.
    val paymentVisibility = PaymentVisibility(null, null)
    donationViewModel.viewState.observe(viewLifecycleOwner) {
        paymentVisibility.setDonation(it.donation)
        paymentMethodContainer.visibility = if (paymentVisibility.isVisible) View.VISIBLE else View.GONE
    }

    donationViewModel.recurrencePeriod.observe(viewLifecycleOwner) {
        paymentVisibility.setRecurrence(it)
        paymentMethodContainer.visibility = if (paymentVisibility.isVisible) View.VISIBLE else View.GONE
    }
}

fun DonationPaymentOptionsBinding.setPaymentMethodButtonSelectionState(
    donationViewModel: DonationViewModel,
    viewLifecycleOwner: LifecycleOwner
) {
    // Types other than the two handled leave both buttons as they were.
    donationViewModel.paymentType.observe(viewLifecycleOwner) {
        when (it) {
            PaymentTypeUI.CREDIT_CARD -> {
                billetButton.isSelected = false
                creditCardButton.isSelected = true
            }
            PaymentTypeUI.BILLET -> {
                billetButton.isSelected = true
                creditCardButton.isSelected = false
            }
            else -> {}
        }
    }
}

fun DonationPaymentOptionsBinding.createProcessingDialog(paymentType: PaymentTypeUI): LoadingDialog2? {
    val dialogBuilder = LoadingDialog2.Builder(contentLayout.context)
        .setCancelable(false)

    // Every type other than BILLET gets the credit card texts and icon.
    if (paymentType == PaymentTypeUI.BILLET) {
        dialogBuilder
            .setResTexts(R.string.payment_processing, R.string.payment_processing_billet)
            .setIcon(R.drawable.ic_loading_billet)
    } else {
        dialogBuilder
            .setResTexts(R.string.payment_processing, R.string.payment_processing_card)
            .setIcon(R.drawable.ic_loading_credit_card)
    }

    return dialogBuilder.build()
}

fun DonationPaymentOptionsBinding.createPaymentFailedDialog(
    paymentType: PaymentTypeUI,
    onCloseBtnListener: () -> Unit,
    onTryAgainPressed: () -> Unit,
    errorMessage: String?,
): MessageDialog? {
    val context = contentLayout.context
    val paymentFailedBuilder = MessageDialog.Builder(context)
        .setCancelable(false)
        .setShowCloseButton(true)
        .setOnCloseListener { onCloseBtnListener() }
        .setButton(context.getString(R.string.label_try_again)) { dialog, _ ->
            dialog.dismiss()
            onTryAgainPressed()
        }
    if (paymentType == PaymentTypeUI.BILLET) {
        paymentFailedBuilder.setTitleAndMessage(
            context.getString(R.string.payment_billet_failed_title),
            errorMessage ?: context.getString(R.string.payment_billet_failed_title)
        )
    } else {
        // A null errorMessage falls back to the generic credit card failure message.
        paymentFailedBuilder.setTitleAndMessage(
            context.getString(R.string.payment_credit_card_failed_title),
            errorMessage ?: context.getString(R.string.payment_credit_card_failed_msg)
        )
    }
    return paymentFailedBuilder.build()
}

fun DonationPaymentOptionsBinding.createDonationSuccessDialog(
    donationSuccessUI: DonationSuccessUI,
    transactionCode: String?,
    onDismissListener: () -> Unit
): LoadingDialog? {
    val context = contentLayout.context
    // In both branches the dismiss listener is attached after build, so the close button, the
    // confirm button or any other dismissal all reach onDismissListener.
    return if (donationSuccessUI.isBillet) {
        BilletDialog.Builder(context)
            .setBillet(donationSuccessUI.billet)
            .setTransactionCode(transactionCode)
            .build().apply {
                setOnDismissListener { onDismissListener() }
            }
    } else {
        MessageDialog.Builder(context)
            .setTitleAndMessage(
                context.getString(R.string.payment_credit_card_success_title),
                context.getString(R.string.payment_credit_card_success_msg)
            )
            .setShowCloseButton(true)
            .setButton(context.getString(R.string.label_got_it)) { dialog, _ -> dialog.dismiss() }
            .build().apply {
                setOnDismissListener { onDismissListener() }
            }
    }
}

fun DonationPaymentOptionsBinding.setCreditCardViewState(
    donationViewModel: DonationViewModel,
    viewLifecycleOwner: LifecycleOwner
) {
    donationViewModel.paymentType.observe(viewLifecycleOwner) {
        creditCardContainer.visibility =
            if (it == PaymentTypeUI.CREDIT_CARD) View.VISIBLE else View.GONE
    }
}

fun DonationPaymentOptionsBinding.setCPFViewState(
    donationViewModel: DonationViewModel,
    viewLifecycleOwner: LifecycleOwner
) {
    donationViewModel.paymentType.observe(viewLifecycleOwner) {
        // Outside credit card, CPF is asked for only while the field is empty: a user who typed a
        // CPF, moved to credit card and came back to billet keeps the field hidden.
        if (it == PaymentTypeUI.CREDIT_CARD) {
            cpfLayout.visibility = View.GONE
        } else {
            cpfLayout.visibility =
                if (cpfInput.text.toString().isEmpty()) View.VISIBLE else
                    View.GONE
        }

    }
}

/**
 * Sets the error on cpfInput itself, which puts the error text beside that field.
 */
fun DonationPaymentOptionsBinding.showCpfRequiredError() = cpfInput.run {
    error = context.getString(R.string.payment_warn_cpf_required)
}

fun DonationPaymentOptionsBinding.showCpfInvalidError() = cpfInput.run {
    error = context.getString(R.string.payment_warn_cpf_invalid)
}

fun DonationPaymentOptionsBinding.setRecurrenceViewState(
    donationViewModel: DonationViewModel,
    viewLifecycleOwner: LifecycleOwner
) {
    // Only the LiveData is captured here; its value is read inside the observer, so recurrence
    // visibility is rechecked only when the payment type changes, not when the donation changes.
    val donation = donationViewModel.viewState
    donationViewModel.paymentType.observe(viewLifecycleOwner) { type ->
        // Recurrence is only offered for credit card payments on donations that allow it
        val isRecurrenceAllowed =
            type == PaymentTypeUI.CREDIT_CARD && donation.value?.donation?.recurrenceEnabled == true
        if (isRecurrenceAllowed) {
            recurrenceContainer.isVisible = true
        } else recurrenceContainer.isVisible = false
    }
}

fun DonationPaymentOptionsBinding.setRecurrenceDayViewState(
    donationViewModel: DonationViewModel,
    viewLifecycleOwner: LifecycleOwner
) {
    // Only recurrence period changes trigger this; the payment type is read as it stands at that
    // moment. Example: the period becomes MONTHLY while the type is BILLET, so the day is cleared
    // and hidden, and a later switch to credit card does not show it until the period is emitted
    // again.
    donationViewModel.recurrencePeriod.observe(viewLifecycleOwner) {
        val paymentType = donationViewModel.paymentType.value
        if (it == RecurrencePeriod.MONTHLY
            && paymentType != null
            && paymentType == PaymentTypeUI.CREDIT_CARD
        ) {
            // Monthly credit card donations start with day 5 selected
            donationViewModel.setRecurrenceDay(5)
            recurrenceDayContainer.isVisible = true
        } else {
            // Clearing the day keeps a leftover value from being used by a non-monthly or non-card
            // payment.
            donationViewModel.clearRecurrenceDay()
            recurrenceDayContainer.isVisible = false
        }
    }
}
