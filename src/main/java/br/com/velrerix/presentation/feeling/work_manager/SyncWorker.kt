package br.com.velrerix.presentation.feeling.work_manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import br.com.velrerix.common.model.Result as SyncResult
import br.com.velrerix.domain.usecase.user.SyncUserUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

/**
 * Keeps the signed-in user in step with the server while the app stays installed: [schedule] (at
 * start) has WorkManager run [SyncUserUseCase] every [PERIOD_HOURS] hours, through [Run]. The first
 * run waits a period, as each start already refreshes the user (UpdateUserWorker).
 */
class SyncWorker(
    private val context: Context,
    private val syncUserUseCase: SyncUserUseCase,
) {
    fun schedule() {
        val request = PeriodicWorkRequest.Builder(Run::class.java, PERIOD_HOURS, TimeUnit.HOURS)
            .setInitialDelay(PERIOD_HOURS, TimeUnit.HOURS)
            .build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    /** One run of the sync; a failed call is tried again later. */
    class Run(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {
        private val syncWorker: SyncWorker by inject()

        override suspend fun doWork(): Result =
            if (syncWorker.syncUserUseCase() is SyncResult.Success) Result.success() else Result.retry()
    }

    companion object {
        const val WORK_NAME = "br.com.velrerix.user.sync"
        const val PERIOD_HOURS = 12L
    }
}
