package br.com.velrerix.presentation.feeling.work_manager

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.profile.form.HoursSinceLastFeelingUseCase
import br.com.velrerix.presentation.feeling.notification.FeelingNotificationManager
import java.util.concurrent.TimeUnit

/**
 * Schedules the daily feeling notification: [DailyNotificationWorker] once a day, the first run a
 * day after the last feeling was answered (a day from now before the first answer). Called at start
 * and on each answer, it replaces the schedule before.
 */
class DailyNotificationScheduler(
    private val context: Context,
    private val hoursSinceLastFeelingUseCase: HoursSinceLastFeelingUseCase,
    private val feelingNotificationManager: FeelingNotificationManager,
) {
    fun schedule() {
        feelingNotificationManager.createChannel()
        val request = PeriodicWorkRequest.Builder(DailyNotificationWorker::class.java, PERIOD_HOURS, TimeUnit.HOURS)
            .setInitialDelay(initialDelayHours(hoursSinceLastFeelingUseCase.hoursSinceLastFeeling()), TimeUnit.HOURS)
            .build()
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, request)
    }

    companion object {
        const val WORK_NAME = "br.com.velrerix.feeling.daily_notification"
        const val PERIOD_HOURS = 24L

        /** Hours until a day has passed since the last feeling; none left when it has. */
        fun initialDelayHours(hoursSinceLastFeeling: Int?): Long =
            if (hoursSinceLastFeeling == null) PERIOD_HOURS else (PERIOD_HOURS - hoursSinceLastFeeling).coerceAtLeast(0)
    }
}
