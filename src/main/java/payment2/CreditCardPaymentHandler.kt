/*
 * Holds the credit-card form state: the card list with per-card selection, the chosen installment
 * option and the recurrence settings. setCreditCards fills the list, and selectCreditCard moves
 * the selection. validate requires exactly one selected card, and buildPayment reads that card,
 * the installment and the recurrence into a request, so validate should pass before buildPayment
 * runs.
 */
package payment2

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.currency.Money
import br.com.velrerix.domain.model.paymentnew.PaymentMethod
import br.com.velrerix.presentation.paymentnew.model.CreditCardModel
import br.com.velrerix.presentation.paymentnew.model.Recurrence
import br.com.velrerix.presentation.paymentnew.model.RecurrenceDay
import java.util.EnumMap
import livedata.notifyChange
import card.CreditCard2
import payment.PaymentOption
import payment.PaymentRequest

class CreditCardPaymentHandler(
    private val entity: PaymentOption,
    private val _errorFields: MutableLiveData<EnumMap<PaymentMethod, Int>>
) : PaymentHandler {
    /**
     * Holds the text of the chosen installment option, not a document; buildPayment looks it up in
     * installments, and onRecurrenceChanged seeds it.
     */
    val cpf = ObservableField("")

    val installments = MutableLiveData<List<String>>()
    private val creditCards = MutableLiveData<List<CreditCardModel>>()
    val creditCardList = creditCards as LiveData<List<CreditCardModel>>

    val recurrence = MutableLiveData(Recurrence.UNIQUE)
    val recurrenceDay = MutableLiveData(RecurrenceDay.FIRST)

    override fun validate(): Boolean {
        val errors = EnumMap<PaymentMethod, Int>(PaymentMethod::class.java)
        val selectedCards = creditCards.value?.filter { it.selected.value == true }
        // Exactly one selected card passes. No cards, or none selected, gives the select-card
        // warning, and more than one gives the insert-card warning.
        if (!selectedCards.isNullOrEmpty()) {
            if (selectedCards.size > 1) {
                errors[paymentMethod] = R.string.payment_warn_insert_card
            }
        } else {
            errors[paymentMethod] = R.string.payment_warn_select_card
        }

        _errorFields.value = errors

        return errors.isEmpty()
    }

    override val paymentMethod: PaymentMethod
        get() = PaymentMethod.CREDIT_CARD

    override fun isAvailable(): Boolean = entity.creditCard

    override fun buildPayment(money: Money?): PaymentRequest? {
        // first throws NoSuchElementException when the list has cards but none is selected; a null
        // list gives a null card instead.
        val selectedCard = creditCards.value?.first { it.selected.value == true }
        // Installment count is the 1-based position of the chosen option
        val installment = if(cpf.get()?.isBlank() == true) 1 else installments.value?.let { it.indexOf(cpf.get()) + 1 }

        // For installments ["1x", "2x", "3x"] and a chosen "2x", installments is 2. A blank choice
        // gives 1, text not in the list gives 0, and a null list gives null. recurring is true
        // only for MONTHLY.
        return PaymentRequest(
            method = "credit",
            money ?: entity.price,
            barcode = null,
            digitableLine = null,
            cardNumber = selectedCard?.item?.number,
            cardHolder = selectedCard?.item?.holderName,
            installments = installment,
            expirationYear = selectedCard?.item?.expirationYear,
            // The day of the month a monthly donation is charged.
            daysToExpire = recurrenceDay.value?.value,
            recurring = recurrence.value == Recurrence.MONTHLY,
            expirationMonth = selectedCard?.item?.expirationMonth
        )
    }

    /**
     * Clears every card, then selects the one whose item id equals lastId; a null id or no match
     * leaves none selected. notifyChange re-emits the list so observers see the change.
     */
    fun selectCreditCard(lastId: Int?) {
        (creditCards.value ?: emptyList()).forEach { it.setSelected(false) }
        creditCards.value?.firstOrNull { it.item?.id == lastId }?.setSelected(true)
        creditCards.notifyChange()
    }

    fun onRecurrenceChanged(recurrence: Recurrence) {
        if(recurrence == Recurrence.MONTHLY) {
            // Seeds the first installment option, and throws if the list is empty. recurrence
            // itself is only changed through setRecurrence.
            cpf.set(installments.value?.get(0))
        }
    }

    fun setRecurrence(newRecurrence: Recurrence) {
        recurrence.value = newRecurrence
    }

    fun setRecurrenceDay(newRecurrenceDay: RecurrenceDay) {
        recurrenceDay.value = newRecurrenceDay
    }

    fun setCreditCards(
        creditCardList: List<CreditCard2>,
        onRemoveCreditCard: (Int) -> Unit,
        onSelectCreditCard: (Int) -> Unit,
        loadFirst: Boolean
    ) {
        // When loadFirst is set, only the first card starts selected
        creditCards.value = creditCardList.mapIndexed { index, card ->
            CreditCardModel(
                card,
                onRemoveCreditCard,
                onSelectCreditCard,
                if(loadFirst) index == 0 else null
            )
        }
    }
}
