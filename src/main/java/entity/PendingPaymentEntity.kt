package entity

import br.com.velrerix.presentation.pendingpayment.enum_.PendingPaymentAppStatusEnum

/**
 * The church's pending-payment state: [appStatus] says what the app does about it, null when the
 * backend names nothing the app acts on.
 */
data class PendingPaymentEntity(val appStatus: PendingPaymentAppStatusEnum?)
