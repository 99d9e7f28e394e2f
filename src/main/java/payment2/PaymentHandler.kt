/*
 * Common contract each payment option implements: check input, report availability and build the
 * request for one PaymentMethod.
 */
package payment2

import br.com.velrerix.domain.model.currency.Money
import br.com.velrerix.domain.model.paymentnew.PaymentMethod
import payment.PaymentRequest

interface PaymentHandler {
    fun validate(): Boolean
    fun buildPayment(money: Money?): PaymentRequest?
    fun isAvailable(): Boolean
    val paymentMethod: PaymentMethod
}
