package br.com.velrerix.presentation.donation

import br.com.velrerix.domain.model.currency.Currency

/** How a donation type may be paid, as the sheet's option list shows it. */
data class PaymentTypeOptions(
    val currency: Currency?,
    val billet: Boolean,
    val billetChecked: Boolean,
    val creditCard: Boolean,
    val installments: Int,
    val pixAvailable: Boolean,
)

/** A donation type in the sheet's option list. */
data class DonationPaymentType(
    val id: Long,
    val name: String,
    val options: PaymentTypeOptions,
    val resourceUri: String,
    val recurrenceEnabled: Boolean,
) {
    val title: String get() = name
}

/** The text the sheet copies for the user: the billet's digits. */
data class DonationInfo(val label: String)

/** A donation the server took: how it is paid, its amount and the billet's digits. */
data class DonationSuccessUI(
    val isBillet: Boolean,
    val isPix: Boolean,
    val amount: String,
    val billet: String?,
    val pixCode: String?,
)

/** How the donation info sheet pays: by card or by billet. */
enum class PaymentTypeUI { CREDIT_CARD, BILLET }
