package br.com.velrerix.domain.initializer

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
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

    override fun dependencies(): List<Class<out Initializer<*>>> = mutableListOf()
}
