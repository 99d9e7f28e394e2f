package br.com.velrerix.domain.initializer

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import br.com.velrerix.presentation.user.widgets.worker.UpdateUserWorker
import androidx.startup.Initializer

internal class UpdateUserWorkerInitializer : Initializer<Unit> {
    override fun create(context: Context) = scheduleUpdateUserWorker(context)

    fun scheduleUpdateUserWorker(context: Context) {
        // A plain enqueue with no unique name, so each run queues another UpdateUserWorker
        // alongside any pending one.
        val request = OneTimeWorkRequest.Builder(UpdateUserWorker::class.java).build()

        WorkManager.getInstance(context).enqueue(request)
    }

    /**
     * The worker reads the session's user and takes its use case from Koin, and WorkManager has to be
     * set up before it takes the work.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> =
        mutableListOf(KoinInitializer::class.java, PreferencesInitializer::class.java, WorkManagerInitializer::class.java)
}
