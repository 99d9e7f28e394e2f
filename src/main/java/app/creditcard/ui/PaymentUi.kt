package app.creditcard.ui

import br.com.velrerix.presentation.payment.FlagUI

/** A card as the screens show it; [expirationDate] is MM/YY. */
data class PaymentUi(
    val id: Int,
    val name: String,
    val number: String,
    val expirationDate: String,
    val cvv: String,
    val flag: FlagUI,
)

/** The month of [ui]'s expiration date. */
fun expirationMonth(ui: PaymentUi): String = ui.expirationDate.substringBefore('/')

/** The four-digit year of [ui]'s expiration date. */
fun expirationYear(ui: PaymentUi): String = ui.expirationDate.substringAfter('/').let { if (it.length == 2) "20$it" else it }
