package creditcard

import br.com.velrerix.data.network.model.donation.PaymentOptionsResponse
import br.com.velrerix.domain.model.payment.PaymentOptions
import mapper.Mapper

/** The payment options of a donation type; what the server leaves out is not offered. */
class CardValidationMapper : Mapper<PaymentOptionsResponse?, PaymentOptions> {
    override fun map(input: PaymentOptionsResponse?) = PaymentOptions(
        billet = input?.billet == true,
        billetChecked = input?.billetChecked == true,
        creditCard = input?.creditCard == true,
        installments = input?.installments ?: 1,
        pixAvailable = input?.pixAvailable == true,
        showPixWarning = input?.showPixWarning == true,
    )
}
