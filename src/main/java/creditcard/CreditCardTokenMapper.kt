package creditcard

import br.com.velrerix.models.CreditCard
import card.CreditCard2
import mapper.Mapper

/**
 * A card from the payment sheet as it is kept on the device: digits only, no brand (the brand is
 * found again from the number when the card is read).
 */
class CreditCardTokenMapper : Mapper<CreditCard2, CreditCard> {
    override fun map(input: CreditCard2) = CreditCard(
        id = input.id ?: 0,
        number = input.number.orEmpty().filter { it.isDigit() },
        holderName = input.holderName.orEmpty().trim(),
        expirationMonth = input.expirationMonth ?: 0,
        expirationYear = input.expirationYear ?: 0,
    )
}
