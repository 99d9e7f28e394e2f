/*
 * Countdown that ignores its ticks and, when it finishes, starts the splash activity's pending
 * payment observation.
 */
package br.com.velrerix.presentation.base.activity

import android.os.CountDownTimer

class SplashFinishTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    private val activity: BaseSplashActivity,
) :
    CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        activity.observePendingPaymentState()
    }
}
