/*
 * Shows a message for the pending-payment status read from a flow. onCreate sets the layout and
 * collects the use case on the lifecycle scope. Each status emitted goes through showStatus, which
 * logs out first on LOGOUT and then picks the message. A failed flow shows the unknown-status
 * message.
 */
package br.com.velrerix.presentation.pendingpayment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import br.com.velrerix.VelreRixApp
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.pendingpayment.enum_.PendingPaymentAppStatusEnum
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import usecase.GetPendingPaymentStatusUseCase

/**
 * The church's pending payment, opened by the splash when the backend answers SHOWWARNING or
 * LOGOUT: it shows what the backend answered. LOGOUT also ends the session.
 */
class PendingPaymentActivity : BaseActivity() {
    private val getPendingPaymentStatus: GetPendingPaymentStatusUseCase by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pending_payment_activity)

        lifecycleScope.launch {
            getPendingPaymentStatus()
                .catch { showStatus(null) }
                .collect { showStatus(it.appStatus) }
        }
    }

    private fun showStatus(status: PendingPaymentAppStatusEnum?) {
        if (status == PendingPaymentAppStatusEnum.LOGOUT) VelreRixApp.SessionHelper.logout()

        requireViewById<TextView>(R.id.pending_payment_message).setText(
            when (status) {
                PendingPaymentAppStatusEnum.LOGOUT -> R.string.pending_payment_msg_logout
                PendingPaymentAppStatusEnum.SHOWWARNING -> R.string.pending_payment_msg_warning
                // The null branch makes the when cover every case, so a new status value needs its
                // own message here.
                null -> R.string.pending_payment_msg_unknown
            },
        )
    }

    companion object {
        fun navigate(activity: Activity) {
            activity.startActivity(Intent(activity, PendingPaymentActivity::class.java))
        }
    }
}
