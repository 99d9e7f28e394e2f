package app.donation

import app.creditcard.model.CreditCard
import payment.PaymentRequest

/**
 * A donation to the type named by [resourceUri], paid as [payment] says; [card] is the card for a
 * card payment. [captchaToken] is the reCAPTCHA answer.
 */
class DonationRequest(
    val payment: PaymentRequest,
    val resourceUri: String,
    val captchaToken: String,
    val card: CreditCard? = null,
)
