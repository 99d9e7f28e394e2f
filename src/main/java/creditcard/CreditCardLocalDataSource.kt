package creditcard

import br.com.velrerix.models.CreditCard
import io.paperdb.Paper

/**
 * The credit cards kept on the device, one list per user, in the app's Paper store.
 */
object CreditCardLocalDataSource {
    private const val BOOK = "credit_cards"

    private fun book() = Paper.book(BOOK)

    fun getCreditCards(userId: Long): List<CreditCard> = book().read(userId.toString(), arrayListOf<CreditCard>())!!

    /** Keeps [card] under a new id (one above the user's highest); the same number is kept once. */
    fun addCreditCard(userId: Long, card: CreditCard) {
        val cards = ArrayList(getCreditCards(userId))
        if (cards.any { it.number == card.number }) return
        cards.add(card.copy(id = (cards.maxOfOrNull { it.id } ?: 0) + 1))
        book().write(userId.toString(), cards)
    }

    /** Takes the card with [cardId] off the user's list. */
    fun updateCreditCardRole(userId: Long, cardId: Int) {
        book().write(userId.toString(), ArrayList(getCreditCards(userId).filter { it.id != cardId }))
    }

    /** No user (nobody signed in) has no cards. */
    fun hasCreditCard(userId: Long?): Boolean = userId != null && getCreditCards(userId).isNotEmpty()
}
