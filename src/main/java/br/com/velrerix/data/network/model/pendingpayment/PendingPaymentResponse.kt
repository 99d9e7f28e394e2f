package br.com.velrerix.data.network.model.pendingpayment

/**
 * The church's payment state as the backend reports it; [appStatus] names what the app does about
 * it (for example SHOWWARNING or LOGOUT).
 */
data class PendingPaymentResponse(val appStatus: String?)
