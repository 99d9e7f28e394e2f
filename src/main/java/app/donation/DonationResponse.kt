package app.donation

import br.com.velrerix.domain.model.currency.Money
import payment.PaymentInfo

/**
 * A donation the server recorded: its payment (method and state), amount, and the billet or PIX
 * code to pay it with.
 */
class DonationResponse(
    val id: Long,
    val typeName: String,
    val payment: PaymentInfo,
    val amount: Money,
    val billetDigits: String?,
    val billetDigitsRaw: String?,
    val pixDigits: String?,
    val message: String?,
    val created: String?,
)
