package br.com.velrerix.presentation.paymentnew.model

/** The pages of the payment sheet, in the order of its flipper's children. */
enum class PaymentStep { LOAD_OPTIONS, DEFINE_VALUE, CHOOSE_PAYMENT_FORM }
