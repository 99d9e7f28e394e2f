/*
 * Maps a PaymentUi back to a domain CreditCard, splitting the expiration into integer month and
 * year through the expirationMonth and expirationYear helpers.
 */
package app.creditcard.format

import app.creditcard.model.CreditCard
import app.creditcard.ui.PaymentUi
import app.creditcard.ui.expirationMonth
import app.creditcard.ui.expirationYear
import mapper.Mapper
import br.com.velrerix.domain.model.payment.Flag

class PaymentUiToDomainMapper : Mapper<PaymentUi, CreditCard> {
    override fun map(input: PaymentUi): CreditCard {
        // Flag.valueOf throws when no domain flag shares the UI flag's name.
        return CreditCard(
            id = input.id,
            name = input.name,
            number = input.number,
            expirationYear = expirationYear(input).toInt(),
            expirationMonth = expirationMonth(input).toInt(),
            cvv = input.cvv,
            flag = Flag.valueOf(input.flag.name)
        )
    }
}
