package app.creditcard.model

import br.com.velrerix.domain.model.payment.Flag

/** A card as a donation pays with it. */
data class CreditCard(
    val id: Int,
    val name: String,
    val number: String,
    val expirationYear: Int,
    val expirationMonth: Int,
    val cvv: String,
    val flag: Flag,
)
