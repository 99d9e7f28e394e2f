/*
 * Runs under WorkManager to send one play position. The input built by buildInputData carries the
 * preach id, the total and current time, and the media name. doWork turns these into a
 * DallatixPlay and passes it with the id to the update use case. A Success result finishes the
 * work, and any other result asks WorkManager to retry.
 */
package br.com.velrerix.presentation.dallatix.pages.dallatix_detail

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import app.dallatix.player.DallatixPlay
import br.com.velrerix.domain.model.dallatix.DallatixPlayMedia
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import usecase.UpdatePreachPlayUseCase

/** Sends one play position of a preach to the server; a failed send is tried again later. */
class DallatixSendPlayWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {
    /**
     * Resolved through Koin, because WorkManager creates the worker with only its context and
     * parameters.
     */
    private val updatePreachPlayUseCase: UpdatePreachPlayUseCase by inject()

    override suspend fun doWork(): Result {
        // Missing times count as 0. A missing media name fails the work without retry, and a name
        // that matches no constant makes valueOf throw.
        val play = DallatixPlay(
            inputData.getInt(TOTAL_TIME, 0),
            inputData.getInt(CURRENT_TIME, 0),
            DallatixPlayMedia.valueOf(inputData.getString(MEDIA) ?: return Result.failure()),
        )
        // A missing id is sent as 0, and every result other than Success is retried.
        return when (updatePreachPlayUseCase(inputData.getInt(DALLATIX_ID, 0), play)) {
            is br.com.velrerix.common.model.Result.Success -> Result.success()
            else -> Result.retry()
        }
    }

    companion object {
        private const val DALLATIX_ID = "dallatix_id"
        private const val TOTAL_TIME = "total_time"
        private const val CURRENT_TIME = "current_time"
        private const val MEDIA = "media"

        /**
         * The keys must match those read in doWork. mediaName must be a constant's name, such as
         * "AUDIO".
         */
        fun buildInputData(dallatixId: Int, totalTime: Int, currentTime: Int, mediaName: String): Data =
            Data.Builder()
                .putInt(DALLATIX_ID, dallatixId)
                .putInt(TOTAL_TIME, totalTime)
                .putInt(CURRENT_TIME, currentTime)
                .putString(MEDIA, mediaName)
                .build()
    }
}
