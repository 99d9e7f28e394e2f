/*
 * Models the billet payment option. validate checks the CPF typed into cpf and posts an error map
 * keyed by BILLET to the injected LiveData, and buildPayment turns the amount and CPF into a
 * one-off request.
 */
package payment2

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.currency.Money
import br.com.velrerix.domain.model.paymentnew.PaymentMethod
import java.util.EnumMap
import payment.PaymentOption
import payment.PaymentRequest
import validation.isValidCpf

class BilletPaymentHandler(
    private val entity: PaymentOption,
    private val _errorFields: MutableLiveData<EnumMap<PaymentMethod, Int>>
) : PaymentHandler {
    val cpf = ObservableField("")

    override fun validate(): Boolean {
        val errors = EnumMap<PaymentMethod, Int>(PaymentMethod::class.java)
        val document = cpf.get() ?: ""
        if(document.isBlank())
            errors[paymentMethod] = R.string.payment_warn_cpf_required
        else if(!document.isValidCpf()) {
            errors[paymentMethod] = R.string.payment_warn_cpf_invalid
        }
        // Posting a fresh map, empty when the CPF passes, replaces any earlier errors, so a
        // corrected CPF clears its warning.
        _errorFields.value = errors
        return errors.isEmpty()
    }

    override val paymentMethod: PaymentMethod
        get() = PaymentMethod.BILLET

    override fun isAvailable(): Boolean {
        // Offered when either flag on the option is set.
        return entity.boleto || entity.billetChecked
    }

    /**
     * A null money falls back to the option's price, and recurring is always false.
     */
    override fun buildPayment(money: Money?): PaymentRequest? {
        return PaymentRequest(
            method = "billet",
            money ?: entity.price,
            cpf.get(),
            null,
            null,
            null,
            null,
            null,
            null,
            false,
            null
        )
    }
}
