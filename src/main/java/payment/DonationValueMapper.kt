package payment

import br.com.velrerix.data.network.model.donation.DonationValueBody
import br.com.velrerix.domain.model.currency.Money
import mapper.Mapper

/** An amount as the server reads it. */
class DonationValueMapper : Mapper<Money, DonationValueBody> {
    override fun map(input: Money) = DonationValueBody(input.amount.toDouble(), input.currency.name)
}
