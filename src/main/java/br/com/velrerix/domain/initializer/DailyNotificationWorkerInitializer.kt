package br.com.velrerix.domain.initializer

import android.content.Context
import br.com.velrerix.presentation.feeling.work_manager.DailyNotificationScheduler
import br.com.velrerix.presentation.feeling.work_manager.SyncWorker
import androidx.startup.Initializer
import androidx.work.WorkManagerInitializer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class DailyNotificationWorkerInitializer : Initializer<Unit>, KoinComponent {

    /**
     * Resolved lazily on first access, so building this object needs no running Koin.
     */
    val notificationWorker: DailyNotificationScheduler by inject()
    val syncWorker: SyncWorker by inject()

    override fun create(context: Context) = scheduleWorkers(context)

    fun scheduleWorkers(context: Context) {
        notificationWorker.schedule()
        syncWorker.schedule()
    }

    /**
     * Koin has to be started before the injected schedulers below are first read. The session has
     * to be loaded before they schedule anything, and WorkManager set up before it takes their work.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(KoinInitializer::class.java, PreferencesInitializer::class.java, WorkManagerInitializer::class.java)
    }
}
