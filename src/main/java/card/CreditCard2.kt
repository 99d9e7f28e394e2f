package card

/**
 * A saved credit card as the payment sheet lists it and a card payment sends it.
 */
data class CreditCard2(
    val id: Int?,
    val number: String?,
    val brand: String?,
    val holderName: String?,
    val expirationMonth: Int?,
    val expirationYear: Int?,
    val installments: Int? = null,
)
