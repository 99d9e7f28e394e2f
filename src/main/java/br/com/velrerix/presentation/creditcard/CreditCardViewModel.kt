/*
 * Keeps the signed-in user's cards. Every change goes to the repository under the current user's
 * id, and the returned list passes through `show`. `show` maps `CreditCard2` to `CreditCard` to
 * `PaymentUi`, publishes the result in `cards`, and drops the selection when its id is gone.
 * Without a user id the calls shown return without doing anything. `select` picks from the last
 * published list.
 */
package br.com.velrerix.presentation.creditcard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.creditcard.model.CreditCard
import app.creditcard.ui.PaymentUi
import app.live.repository.CreditCardRepository
import br.com.velrerix.domain.usecase.user.GetUserUseCase
import br.com.velrerix.domain.model.payment.Flag
import card.CreditCard2
import kotlinx.coroutines.launch
import mapper.ListMapper
import mapper.Mapper

/**
 * The signed-in user's cards kept on the device: listed, one selected, added and removed.
 */
class CreditCardViewModel(
    private val creditCardRepository: CreditCardRepository,
    private val getUserUseCase: GetUserUseCase,
    private val cardPaymentToUiDetailsMapper: ListMapper<CreditCard, PaymentUi>,
    private val cardPaymentUiFormToDomainMapper: Mapper<PaymentUi, CreditCard>,
    private val cardPaymentBandStrategy: ListMapper<CreditCard2, CreditCard>,
    app: Application,
) : AndroidViewModel(app) {
    private val cardsData = MutableLiveData<List<PaymentUi>>()
    /**
     * The JVM name keeps this getter from clashing with the function `getCards()`.
     */
    @get:JvmName("cardsLiveData") // getCards() below is the call that also reads them
    val cards: LiveData<List<PaymentUi>> get() = cardsData

    private val selectedData = MutableLiveData<PaymentUi?>()
    val selectedCard: LiveData<PaymentUi?> get() = selectedData

    /**
     * Read on each call, so a change of user is followed.
     */
    private val userId: Long? get() = getUserUseCase.execute()?.id

    /** The cards, read again from the device. */
    fun getCards(): LiveData<List<PaymentUi>> {
        // Returns the LiveData at once; the reloaded list arrives later.
        reloadCards()
        return cards
    }

    fun reloadCards() {
        val id = userId ?: return
        viewModelScope.launch { show(creditCardRepository.getCreditCards(id)) }
    }

    fun select(id: Int) {
        // Null when no list is loaded or no card has that id.
        selectedData.value = cardsData.value?.firstOrNull { it.id == id }
    }

    /** Keeps the card of the form; the list then shows it. */
    fun addCreditCard(card: PaymentUi) {
        val id = userId ?: return
        // The form is mapped to the domain model for its number, flag name, holder and expiry; the
        // stored card gets a null id.
        val domain = cardPaymentUiFormToDomainMapper.map(card)
        viewModelScope.launch {
            show(creditCardRepository.addCreditCard(id, CreditCard2(null, domain.number, domain.flag.name, domain.name, domain.expirationMonth, domain.expirationYear)))
        }
    }

    /** Keeps a card that another screen handed back. */
    fun addCreditCard(card: br.com.velrerix.models.CreditCard) {
        val id = userId ?: return
        viewModelScope.launch {
            // Here the flag name is derived from the card number.
            show(creditCardRepository.addCreditCard(id, CreditCard2(null, card.number, Flag.of(card.number).name, card.holderName, card.expirationMonth, card.expirationYear)))
        }
    }

    fun removeCreditCard(cardId: Int) {
        val id = userId ?: return
        viewModelScope.launch { show(creditCardRepository.removeCreditCard(id, cardId)) }
    }

    private fun show(cards: List<CreditCard2>) {
        cardsData.value = cardPaymentToUiDetailsMapper.map(cardPaymentBandStrategy.map(cards))
        // If card 7 is selected and then removed, the selection becomes null. With nothing
        // selected, the `let` yields null rather than true, so nothing changes.
        if (selectedData.value?.let { selected -> cardsData.value?.none { it.id == selected.id } } == true) selectedData.value = null
    }
}
