package br.com.velrerix.domain.model.paymentnew

/**
 * How a purchase or donation is paid; [value] is the method as the server writes it.
 */
enum class PaymentMethod(val value: String) {
    BILLET("billet"),
    BOLETO("boleto"),
    PIX("pix"),
    EXTERNAL("external"),
    CREDIT_CARD("credit"),
    FREE("free"),
    UNKNOWN("unknown"),
}

/** The state of a payment; [value] is the status as the server writes it. */
enum class PaymentStatus(val value: String) {
    PROCESSED("processed"),
    PENDING("pending"),
    UNKNOWN("unknown"),
}

/** A refused payment: the server's message and status code. */
class PaymentErrorThrowable(message: String?, val code: Int?) : Throwable(message)
