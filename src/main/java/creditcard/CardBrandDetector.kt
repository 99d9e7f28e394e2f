package creditcard

import br.com.velrerix.domain.model.payment.Flag
import br.com.velrerix.models.CreditCard
import card.CreditCard2
import mapper.Mapper

/**
 * A card kept on the device as the payment sheet shows it, with its brand found from the number.
 */
class CardBrandDetector : Mapper<CreditCard, CreditCard2> {
    override fun map(input: CreditCard) = CreditCard2(
        id = input.id,
        number = input.number,
        brand = Flag.of(input.number).name,
        holderName = input.holderName,
        expirationMonth = input.expirationMonth,
        expirationYear = input.expirationYear,
    )
}
