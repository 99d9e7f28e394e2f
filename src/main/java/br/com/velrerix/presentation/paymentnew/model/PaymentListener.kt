package br.com.velrerix.presentation.paymentnew.model

/** The screen behind the payment sheet says whether there is anything to pay. */
interface PaymentListener {
    fun isPaymentEnabled(): Boolean
}
