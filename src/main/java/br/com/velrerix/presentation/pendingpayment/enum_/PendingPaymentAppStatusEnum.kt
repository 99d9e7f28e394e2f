package br.com.velrerix.presentation.pendingpayment.enum_

/** What the app does about the church's pending payment, as the backend names it. */
enum class PendingPaymentAppStatusEnum {
    /** The app keeps working but warns about the payment. */
    SHOWWARNING,

    /** The app is blocked until the payment is made. */
    LOGOUT,
}
