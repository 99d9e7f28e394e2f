package br.com.velrerix.presentation.user.widgets.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import br.com.velrerix.common.model.Result as UpdateResult
import br.com.velrerix.domain.usecase.user.UpdateUserUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Refreshes the signed-in user kept in the session from the server (UpdateUserWorkerInitializer
 * enqueues it at each start); a failed call is tried again later.
 */
class UpdateUserWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {
    private val updateUserUseCase: UpdateUserUseCase by inject()

    override suspend fun doWork(): Result =
        if (updateUserUseCase() is UpdateResult.Success) Result.success() else Result.retry()
}
