package br.com.velrerix.data.network.model.donation

/** A donation type as the server sends it. */
data class DonationTypeResponse(
    val id: Long,
    val name: String?,
    val image: String?,
    val highlighted: Boolean?,
    val currency: String?,
    val paymentOptions: PaymentOptionsResponse?,
    val allowsRecurrence: Boolean?,
    val resourceUri: String?,
)

data class PaymentOptionsResponse(
    val billet: Boolean?,
    val billetChecked: Boolean?,
    val creditCard: Boolean?,
    val installments: Int?,
    val pixAvailable: Boolean?,
    val showPixWarning: Boolean?,
)

/** An amount in a currency, as the server reads it. */
data class DonationValueBody(val amount: Double, val currency: String)

/** A donation as the app sends it; the card fields are set for a card payment, [cpf] for billet or PIX. */
data class DonationRequestBody(
    val donationType: String,
    val method: String,
    val value: DonationValueBody,
    val cpf: String?,
    val cardNumber: String?,
    val cardHolder: String?,
    val expirationMonth: Int?,
    val expirationYear: Int?,
    val installments: Int?,
    val recurring: Boolean?,
    val recurrenceDay: Int?,
    val captchaToken: String?,
)

/** A recorded donation and the state of its payment. */
data class DonationResultResponse(
    val id: Long,
    val donationTypeName: String?,
    val method: String?,
    val status: String?,
    val value: DonationValueBody?,
    val billetDigits: String?,
    val billetDigitsRaw: String?,
    val pixDigits: String?,
    val message: String?,
    val created: String?,
)
