/*
 * Maps a purchase's payment method to the string resource for its label: BILLET and BOLETO share
 * one label, and EXTERNAL and UNKNOWN share the generic one. The when is an expression with no
 * else branch, so any new PaymentMethod value needs its own branch here.
 */
package br.com.velrerix.presentation.event.model

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.paymentnew.PaymentMethod

/** The name a purchase's payment method is shown with. */
class PaymentTypeResolver(private val method: PaymentMethod) {
    val nameResource: Int
        get() = when (method) {
            PaymentMethod.BILLET, PaymentMethod.BOLETO -> R.string.event_payment_type_billet
            PaymentMethod.PIX -> R.string.event_payment_type_pix
            PaymentMethod.CREDIT_CARD -> R.string.event_payment_type_credit_card
            PaymentMethod.FREE -> R.string.event_payment_type_free
            PaymentMethod.EXTERNAL, PaymentMethod.UNKNOWN -> R.string.event_payment_type_other
        }
}
