/*
 * Maps donation data between its network and domain forms. DonationCardMapper reads a donation
 * type, with its payment options built by CardValidationMapper. DonationRequestMapper builds the
 * body sent for a new donation, and DonationInfoMapper reads a recorded donation back. None of
 * them keeps mutable state between calls.
 */
package donation

import app.donation.DonationRequest
import app.donation.DonationResponse
import br.com.velrerix.data.network.model.donation.DonationRequestBody
import br.com.velrerix.data.network.model.donation.DonationResultResponse
import br.com.velrerix.data.network.model.donation.DonationTypeResponse
import br.com.velrerix.domain.model.currency.Money
import br.com.velrerix.domain.model.donation.DonationType
import creditcard.CardValidationMapper
import mapper.Mapper
import payment.DonationValueMapper
import payment.PaymentInfo

/** A donation type from the server, with its payment options. */
class DonationCardMapper(private val cardValidationMapper: CardValidationMapper) : Mapper<DonationTypeResponse, DonationType> {
    /**
     * Missing flags become false, and a missing name or resource URI becomes an empty string, so
     * these fields never hold null.
     */
    override fun map(input: DonationTypeResponse) = DonationType(
        id = input.id,
        name = input.name.orEmpty(),
        image = input.image,
        highlighted = input.highlighted == true,
        currency = Money.currencyFromCode(input.currency),
        paymentOptions = cardValidationMapper.map(input.paymentOptions),
        isRecurrenceEnabled = input.allowsRecurrence == true,
        resourceUri = input.resourceUri.orEmpty(),
    )
}

/** A donation as the server reads it: the request's payment with its value, the type and the captcha answer. */
class DonationRequestMapper(private val mapper: DonationValueMapper) : Mapper<DonationRequest, DonationRequestBody> {
    override fun map(input: DonationRequest): DonationRequestBody {
        val payment = input.payment
        // When a card is present, it supplies the number, holder and expiry. Each field falls back
        // to the payment's own value when there is no card or the card's field is null.
        val card = input.card
        // recurrenceDay takes daysToExpire only when recurring is exactly true; a false or null
        // recurring sends null.
        return DonationRequestBody(
            donationType = input.resourceUri,
            method = payment.method,
            value = mapper.map(payment.value),
            cpf = payment.barcode,
            cardNumber = card?.number ?: payment.cardNumber,
            cardHolder = card?.name ?: payment.cardHolder,
            expirationMonth = card?.expirationMonth ?: payment.expirationMonth,
            expirationYear = card?.expirationYear ?: payment.expirationYear,
            installments = payment.installments,
            recurring = payment.recurring,
            recurrenceDay = payment.daysToExpire.takeIf { payment.recurring == true },
            captchaToken = input.captchaToken,
        )
    }
}

/** A recorded donation from the server. */
class DonationInfoMapper : Mapper<DonationResultResponse, DonationResponse> {
    /**
     * A missing value gives an amount of 0.0, and the currency is read from whatever code the
     * value holds.
     */
    override fun map(input: DonationResultResponse) = DonationResponse(
        id = input.id,
        typeName = input.donationTypeName.orEmpty(),
        payment = PaymentInfo(input.method, input.status),
        amount = Money(input.value?.amount ?: 0.0, Money.currencyFromCode(input.value?.currency)),
        billetDigits = input.billetDigits,
        billetDigitsRaw = input.billetDigitsRaw,
        pixDigits = input.pixDigits,
        message = input.message,
        created = input.created,
    )
}
