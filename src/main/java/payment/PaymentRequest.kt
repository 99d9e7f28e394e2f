/*
 * Carries the data for one payment request; the secondary constructor fills the card fields from a
 * CreditCard2, and the token is attached afterwards.
 */
package payment

import br.com.velrerix.domain.model.currency.Money
import card.CreditCard2

class PaymentRequest(
    val method: String,
    val value: Money,
    val barcode: String?,
    val digitableLine: String?,
    val cardNumber: String?,
    val cardHolder: String?,
    val installments: Int?,
    val expirationYear: Int?,
    val daysToExpire: Int?,
    val recurring: Boolean?,
    val expirationMonth: Int?,
) {
    /**
     * Starts null and is not a constructor argument; it changes only through updateToken.
     */
    var token: String? = null
        private set

    fun updateToken(token: String) {
        this.token = token
    }

    /**
     * Takes number, holder name, installments and expiration year from the card, while
     * expirationMonth still comes from its own parameter.
     */
    constructor(
        method: String,
        value: Money,
        barcode: String?,
        digitableLine: String?,
        creditCard: CreditCard2,
        daysToExpire: Int?,
        recurring: Boolean?,
        expirationMonth: Int?,
    ) : this(
        method = method,
        value = value,
        barcode = barcode,
        digitableLine = digitableLine,
        cardNumber = creditCard.number,
        cardHolder = creditCard.holderName,
        installments = creditCard.installments,
        expirationYear = creditCard.expirationYear,
        daysToExpire = daysToExpire,
        recurring = recurring,
        expirationMonth = expirationMonth,
    )
}
