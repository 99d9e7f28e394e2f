package br.com.velrerix.presentation.paymentnew.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import br.com.velrerix.domain.model.currency.Money
import br.com.velrerix.domain.model.paymentnew.PaymentMethod
import card.CreditCard2
import java.util.EnumMap
import payment.PaymentOption
import payment.PaymentRequest
import payment2.BilletPaymentHandler
import payment2.CreditCardPaymentHandler
import payment2.PaymentHandler
import payment2.PixPaymentHandler

/**
 * The payment form of one payment option: which methods it offers, the chosen one, and each
 * method's fields. [isDonation] tells a donation's model from a purchase's.
 */
class PaymentModel(val paymentOption: PaymentOption, val isDonation: Boolean) {
    private val errorFields = MutableLiveData<EnumMap<PaymentMethod, Int>>()
    /** The message of the chosen method's invalid field, keyed by method. */
    val errors: LiveData<EnumMap<PaymentMethod, Int>> get() = errorFields

    val creditCardHandler = CreditCardPaymentHandler(paymentOption, errorFields)
    val billetHandler = BilletPaymentHandler(paymentOption, errorFields)
    val pixHandler = PixPaymentHandler(paymentOption, errorFields)

    private val handlers: List<PaymentHandler> = listOf(creditCardHandler, pixHandler, billetHandler)

    /** The methods this option offers, in the order the sheet shows them. */
    val methods: HashMap<PaymentMethod, Boolean> = LinkedHashMap<PaymentMethod, Boolean>().apply {
        handlers.filter { it.isAvailable() }.forEach { put(it.paymentMethod, true) }
    }
    val methodsData: LiveData<HashMap<PaymentMethod, Boolean>> = MutableLiveData(methods)

    private val paymentMethod = MutableLiveData<PaymentMethod?>(
        if (paymentOption.billetChecked && methods[PaymentMethod.BILLET] == true) PaymentMethod.BILLET else null
    )
    val paymentMethodData: LiveData<PaymentMethod?> get() = paymentMethod

    private val handler: PaymentHandler? get() = handlers.firstOrNull { it.paymentMethod == paymentMethod.value }

    /** A method is chosen and its fields are valid (publishing the errors otherwise). */
    val isReady: Boolean get() = handler?.validate() ?: false

    fun buildRequest(money: Money?): PaymentRequest? = handler?.buildPayment(money)

    /** Chooses [method] when this option offers it; anything else leaves no method chosen. */
    fun setPaymentMethod(method: PaymentMethod?) {
        paymentMethod.value = method?.takeIf { methods[it] == true }
        errorFields.value = EnumMap(PaymentMethod::class.java)
    }

    /** This option offers [method]. */
    fun offers(method: PaymentMethod) = methods[method] == true

    /** The message of the first invalid field, or null. */
    val errorMessage: LiveData<Int?> = errorFields.map { it.values.firstOrNull() }

    fun setCreditCards(cards: List<CreditCard2>, onRemove: (Int) -> Unit, onSelect: (Int) -> Unit, loadFirst: Boolean) =
        creditCardHandler.setCreditCards(cards, onRemove, onSelect, loadFirst)

    fun selectCreditCard(id: Int?) = creditCardHandler.selectCreditCard(id)
}
