/*
 * Maps a domain CreditCard to a PaymentUi, copying fields and joining month and year into one
 * expiration string.
 */
package app.creditcard.format

import app.creditcard.model.CreditCard
import app.creditcard.ui.PaymentUi
import mapper.Mapper
import br.com.velrerix.presentation.payment.FlagUI

class PaymentToUiMapper : Mapper<CreditCard, PaymentUi> {
    override fun map(input: CreditCard): PaymentUi {
        // Month 3 and year 27 give "03/27"; FlagUI.valueOf throws if no constant matches the
        // flag's name.
        return PaymentUi(
            id = input.id,
            name = input.name,
            number = input.number,
            expirationDate = "%02d/%02d".format(input.expirationMonth, input.expirationYear),
            cvv = input.cvv,
            flag = FlagUI.valueOf(input.flag.name)
        )
    }
}
