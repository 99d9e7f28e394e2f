package br.com.velrerix.domain.model.donation

import br.com.velrerix.domain.model.currency.Currency
import br.com.velrerix.domain.model.payment.PaymentOptions
import java.io.Serializable

/**
 * A cause the church takes donations for; [resourceUri] names it when a donation is sent.
 */
data class DonationType(
    val id: Long,
    val name: String,
    val image: String?,
    val highlighted: Boolean,
    val currency: Currency?,
    val paymentOptions: PaymentOptions,
    val isRecurrenceEnabled: Boolean,
    val resourceUri: String,
) : Serializable
