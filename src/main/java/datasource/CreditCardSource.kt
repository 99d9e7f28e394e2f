/*
 * Turns a donation type into the payment sheet's option. The whole type goes through optionsMapper
 * to build its options; id, name, resource URI and recurrence flag carry over unchanged.
 */
package datasource

import br.com.velrerix.domain.model.donation.DonationType
import br.com.velrerix.presentation.donation.DonationPaymentType
import mapper.CreditCardMapper
import mapper.Mapper

/** A donation type as the payment sheet's option list shows it. */
class CreditCardSource(private val optionsMapper: CreditCardMapper) : Mapper<DonationType, DonationPaymentType> {
    override fun map(input: DonationType) = DonationPaymentType(
        id = input.id,
        name = input.name,
        options = optionsMapper.map(input),
        resourceUri = input.resourceUri,
        recurrenceEnabled = input.isRecurrenceEnabled,
    )
}
