package br.com.velrerix.presentation.feeling.work_manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.profile.form.ClearFeelingsUseCase
import app.profile.form.FeelingCountUseCase
import app.profile.form.HoursSinceLastFeelingUseCase
import br.com.velrerix.presentation.feeling.notification.FeelingNotificationManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The daily run: posts the feeling notification unless a feeling was answered within the last day,
 * or [MAX_UNANSWERED] notifications in a row went unanswered; each one posted counts as unanswered
 * until the next feeling is sent.
 */
class DailyNotificationWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {
    private val hoursSinceLastFeelingUseCase: HoursSinceLastFeelingUseCase by inject()
    private val feelingCountUseCase: FeelingCountUseCase by inject()
    private val clearFeelingsUseCase: ClearFeelingsUseCase by inject()
    private val feelingNotificationManager: FeelingNotificationManager by inject()

    override suspend fun doWork(): Result {
        val hours = hoursSinceLastFeelingUseCase.hoursSinceLastFeeling()
        if (hours != null && hours < DailyNotificationScheduler.PERIOD_HOURS) return Result.success()
        if (feelingCountUseCase.countFeelings() >= MAX_UNANSWERED) return Result.success()
        feelingNotificationManager.notifyFeeling()
        clearFeelingsUseCase.clearFeelings()
        return Result.success()
    }

    companion object {
        const val MAX_UNANSWERED = 3
    }
}
