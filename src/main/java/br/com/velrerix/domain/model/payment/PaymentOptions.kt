/*
 * Says which ways a donation type may be paid, and how many credit card installments it allows.
 */
package br.com.velrerix.domain.model.payment

import java.io.Serializable

/**
 * How a donation type may be paid.
 */
data class PaymentOptions(
    val billet: Boolean,
    val billetChecked: Boolean,
    val creditCard: Boolean,
    val installments: Int,
    val pixAvailable: Boolean,
    val showPixWarning: Boolean = false,
) : Serializable {
    /**
     * True when billet is allowed and neither credit card nor pix is.
     */
    fun isBilletTheOnlyPaymentAvailable() = billet && !creditCard && !pixAvailable
}
