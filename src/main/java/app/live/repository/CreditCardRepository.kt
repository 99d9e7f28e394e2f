package app.live.repository

import card.CreditCard2

/**
 * The credit cards a user keeps on this device; each call returns the user's cards as stored
 * after it.
 */
interface CreditCardRepository {
    suspend fun getCreditCards(userId: Long): List<CreditCard2>

    suspend fun addCreditCard(userId: Long, card: CreditCard2): List<CreditCard2>

    suspend fun removeCreditCard(userId: Long, cardId: Int): List<CreditCard2>
}
