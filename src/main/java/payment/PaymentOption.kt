package payment

import br.com.velrerix.domain.model.currency.Money

/**
 * Representation of a payment option.
 *
 * @property id Identifier.
 * @property resourceUri Resource URI.
 * @property billetChecked If the billet is already checked by default
 * @property boleto If boleto is available as payment method.
 * @property daysToExpire Days until the boleto expires.
 * @property creditCard If credit card is available as payment method.
 * @property pixAvailable If PIX is available as payment method.
 * @property installments Number of installments the purchase has.
 * @property inCash If the purchase is paid in cash or not.
 * @property price Price of the purchase.
 * @property isRecurrenceEnabled If recurrence is enabled.
 * @property showPixWarning If a PIX warning should be shown to the buyer.
 */
class PaymentOption(
    val id: Int,
    val resourceUri: String,
    val billetChecked: Boolean,
    val boleto: Boolean,
    val daysToExpire: Int,
    val creditCard: Boolean,
    val pixAvailable: Boolean,
    val installments: Int,
    val inCash: Boolean,
    val price: Money,
    val isRecurrenceEnabled: Boolean = false,
    val showPixWarning: Boolean,
) {
    /**
     * Compares every property, with price compared through its own equals. Two options are equal
     * only when all fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentOption) return false

        if (id != other.id) return false
        if (resourceUri != other.resourceUri) return false
        if (billetChecked != other.billetChecked) return false
        if (boleto != other.boleto) return false
        if (daysToExpire != other.daysToExpire) return false
        if (creditCard != other.creditCard) return false
        if (pixAvailable != other.pixAvailable) return false
        if (installments != other.installments) return false
        if (inCash != other.inCash) return false
        if (price != other.price) return false
        if (isRecurrenceEnabled != other.isRecurrenceEnabled) return false
        return showPixWarning == other.showPixWarning
    }

    override fun hashCode(): Int {
        // Uses a 31-multiplier over the same fields as equals, counting booleans as 1 or 0. Int
        // overflow simply wraps. Keep this field list in step with equals.
        var result = id
        result = 31 * result + resourceUri.hashCode()
        result = 31 * result + (if (billetChecked) 1 else 0)
        result = 31 * result + (if (boleto) 1 else 0)
        result = 31 * result + daysToExpire
        result = 31 * result + (if (creditCard) 1 else 0)
        result = 31 * result + (if (pixAvailable) 1 else 0)
        result = 31 * result + installments
        result = 31 * result + (if (inCash) 1 else 0)
        result = 31 * result + price.hashCode()
        result = 31 * result + (if (isRecurrenceEnabled) 1 else 0)
        result = 31 * result + (if (showPixWarning) 1 else 0)
        return result
    }

    /**
     * Lists every property in declaration order, with price in its own string form.
     */
    override fun toString(): String {
        return "PaymentOption(" +
            "id=$id, " +
            "resourceUri=$resourceUri, " +
            "billetChecked=$billetChecked, " +
            "boleto=$boleto, " +
            "daysToExpire=$daysToExpire, " +
            "creditCard=$creditCard, " +
            "pixAvailable=$pixAvailable, " +
            "installments=$installments, " +
            "inCash=$inCash, " +
            "price=$price, " +
            "isRecurrenceEnabled=$isRecurrenceEnabled, " +
            "showPixWarning=$showPixWarning" +
            ")"
    }
}
