package mapper

import br.com.velrerix.domain.model.donation.DonationType
import br.com.velrerix.presentation.donation.PaymentTypeOptions

/** The payment options of a donation type, with its currency. */
class CreditCardMapper : Mapper<DonationType, PaymentTypeOptions> {
    override fun map(input: DonationType) = with(input.paymentOptions) {
        PaymentTypeOptions(input.currency, billet, billetChecked, creditCard, installments, pixAvailable)
    }
}
