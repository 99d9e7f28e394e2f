package br.com.velrerix.models

import java.io.Serializable

/**
 * A credit card as it is kept on the device for its user.
 */
data class CreditCard(
    val id: Int,
    val number: String,
    val holderName: String,
    val expirationMonth: Int,
    val expirationYear: Int,
) : Serializable
