package br.com.velrerix.presentation.donation.options

import android.view.View
import br.com.velrerix.databinding.FragmentDonationsBinding
import br.com.velrerix.domain.model.donation.DonationType
import br.com.velrerix.presentation.donation.DonationPaymentType

/** What the donations screen shows: loading, the options, an error or nothing to give to. */
enum class ScreenState { LOADING, LOADED, HTTP_ERROR, NETWORK_ERROR, EMPTY }

/**
 * The donation types of the screen: the grid ([donationTypes]), the highlighted ones, and whether
 * the church has bank accounts to show ([hasHighlight]).
 */
data class DonationOptionsState(
    val donationTypes: List<DonationType>,
    val highlightTypes: List<DonationType>,
    val hasHighlight: Boolean,
)

private fun FragmentDonationsBinding.only(view: View) {
    listOf(progressLoading, layoutError.root, txtEmpty, content).forEach { it.visibility = if (it === view) View.VISIBLE else View.GONE }
}

fun showLoadingState(binding: FragmentDonationsBinding) = binding.only(binding.progressLoading)

fun showContent(binding: FragmentDonationsBinding) = binding.only(binding.content)

fun showErrorState(binding: FragmentDonationsBinding, message: String) {
    binding.layoutError.txtErrorMessage.text = message
    binding.only(binding.layoutError.root)
}

fun showEmptyState(binding: FragmentDonationsBinding) = binding.only(binding.txtEmpty)

fun showShortcutList(binding: FragmentDonationsBinding) = setVisible(true, binding.txtHighlightsTitle, binding.rvHighlights)

fun hideShortcutList(binding: FragmentDonationsBinding) = setVisible(false, binding.txtHighlightsTitle, binding.rvHighlights)

fun showDonationTypeList(binding: FragmentDonationsBinding) = setVisible(true, binding.txtDonationTypesTitle, binding.rvDonationTypes)

fun hideDonationTypeList(binding: FragmentDonationsBinding) = setVisible(false, binding.txtDonationTypesTitle, binding.rvDonationTypes)

/** The bank-account button, shown when the church has bank accounts. */
fun showHighlight(binding: FragmentDonationsBinding) = setVisible(true, binding.btnBankAccount)

fun hideHighlight(binding: FragmentDonationsBinding) = setVisible(false, binding.btnBankAccount)

private fun setVisible(visible: Boolean, vararg views: View) = views.forEach { it.visibility = if (visible) View.VISIBLE else View.GONE }

/** The info sheet's recurrence: once or every month, as the payment sheet has it. */
typealias RecurrencePeriod = br.com.velrerix.presentation.paymentnew.model.Recurrence

/** The donation type the info sheet pays for, in its currency and with its payment options. */
data class DonationViewState(val donation: DonationPaymentType) {
    val currency get() = donation.options.currency

    val paymentOptions get() = donation.options
}

/** The info sheet offers a choice of payment method for a known donation type, unless a monthly recurrence fixes the card. */
class PaymentVisibility(private var donation: DonationPaymentType?, private var recurrence: RecurrencePeriod?) {
    val isVisible get() = donation != null && recurrence != RecurrencePeriod.MONTHLY

    fun setDonation(donation: DonationPaymentType?) {
        this.donation = donation
    }

    fun setRecurrence(recurrence: RecurrencePeriod?) {
        this.recurrence = recurrence
    }
}
