package cardbrand

import app.creditcard.model.CreditCard
import br.com.velrerix.domain.model.payment.Flag
import card.CreditCard2
import mapper.Mapper

/** A saved card as the cards screen reads it, its brand found from the number. */
class CardBrandDetector : Mapper<CreditCard2, CreditCard> {
    override fun map(input: CreditCard2): CreditCard {
        val number = input.number.orEmpty()
        return CreditCard(
            id = input.id ?: 0,
            name = input.holderName.orEmpty(),
            number = number,
            expirationYear = input.expirationYear ?: 0,
            expirationMonth = input.expirationMonth ?: 0,
            cvv = "",
            flag = Flag.of(number),
        )
    }
}
