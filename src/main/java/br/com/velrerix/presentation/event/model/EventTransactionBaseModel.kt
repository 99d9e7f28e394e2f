/*
 * Exposes a transaction's payment details for display, re-reading the entity on each access;
 * subclasses supply the copy action.
 */
package br.com.velrerix.presentation.event.model

import androidx.lifecycle.MutableLiveData
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.paymentnew.PaymentMethod
import payment.PaymentInfo
import evententity.TransactionEntity

open class EventTransactionBaseModel(val entity: TransactionEntity) {
    val payment: PaymentInfo
        get() = entity.payment
    val paymentTypeNameResource: Int
        get() = PaymentTypeResolver(entity.payment.paymentMethod).nameResource
    val paymentStatus: String?
        get() = entity.payment.statusValue
    val pixDigits: String?
        get() = entity.pixDigits
    val billetDigitsRaw: String?
        get() = entity.billetDigitsRaw
    val billetDigits: String?
        get() = entity.billetDigits
    /**
     * PIX payments get their own copy-button text; every other method shares the generic one.
     */
    val copyCodeButtonText: Int
        get() =
            if (entity.payment.paymentMethod == PaymentMethod.PIX)
                R.string.event_transaction_item_copy_code_for_pix
            else
                R.string.event_transaction_item_copy_code
    /**
     * Defaults to a no-op so it can be invoked before a subclass or caller replaces it.
     */
    open var copyCode: () -> Unit = {}
    /**
     * Starts with no value until something posts the copy result.
     */
    var digitsCopied = MutableLiveData<Boolean>()
}
