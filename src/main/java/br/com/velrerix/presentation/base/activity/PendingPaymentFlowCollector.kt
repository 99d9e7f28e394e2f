/*
 * Turns each UI state from the splash view model's payment status flow into navigation on the
 * splash activity. Errors fall back to the normal next step, processing and idle states wait, and
 * a processed result is routed by its app status.
 */
package br.com.velrerix.presentation.base.activity

import br.com.velrerix.presentation.pendingpayment.PendingPaymentActivity
import br.com.velrerix.presentation.pendingpayment.enum_.PendingPaymentAppStatusEnum
import entity.PendingPaymentEntity
import kotlinx.coroutines.flow.FlowCollector
import app.ui.model.UiState

class PendingPaymentFlowCollector(
    private val activity: BaseSplashActivity,
) : FlowCollector<UiState<PendingPaymentEntity>> {
    override suspend fun emit(value: UiState<PendingPaymentEntity>) {
        when (value) {
            is UiState.Error -> activity.navigateNext()

            is UiState.Processing -> {}
            is UiState.Idle -> {}
            is UiState.Processed -> processState(value.data)
        }
    }

    private fun processState(data: PendingPaymentEntity) {
        when (data.appStatus) {
            // SHOWWARNING and LOGOUT take the same path here: both open the pending payment screen
            // and finish the splash.
            PendingPaymentAppStatusEnum.SHOWWARNING -> {
                PendingPaymentActivity.navigate(activity)
                activity.finish()
            }

            PendingPaymentAppStatusEnum.LOGOUT -> {
                PendingPaymentActivity.navigate(activity)
                activity.finish()
            }

            else -> activity.navigateNext()
        }
    }
}
