package br.com.velrerix.domain.initializer

import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import br.com.velrerix.presentation.feeling.work_manager.SyncWorker
import br.com.velrerix.presentation.user.widgets.worker.UpdateUserWorker
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import session.SessionManager
import stubs.server.StandInServer

@RunWith(AppTestRunner::class)
class UpdateUserWorkerInitializerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun eachStartRefreshesTheSignedInUserFromTheServer() {
        // The app's start (androidx.startup) has enqueued the worker once.
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag(UpdateUserWorker::class.java.name).get().isNotEmpty())

        signInSeedUser()
        StandInServer.shared().find("users", 1)!!.addProperty("full_name", "Maria Souza Lima")
        UpdateUserWorkerInitializer().create(app)

        waitUntil { SessionManager.getInstance().user.fullName == "Maria Souza Lima" }
        assertEquals("maria.souza@example.com", SessionManager.getInstance().user.email)
    }

    @Test
    fun theStartSchedulesTheSyncWhoseRunBringsTheServersChangeIntoTheSession() {
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfosForUniqueWork(SyncWorker.WORK_NAME).get().single().state)

        signInSeedUser()
        StandInServer.shared().find("users", 1)!!.addProperty("full_name", "Maria Souza Lima")
        // The periodic run, created as WorkManager creates it: through its worker factory.
        val workManager = WorkManagerImpl.getInstance(app)
        val configuration = workManager.configuration
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            configuration.executor, workManager.workTaskExecutor, configuration.workerFactory,
            ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("not in the foreground") },
        )
        val run = configuration.workerFactory.createWorkerWithDefaultFallback(app, SyncWorker.Run::class.java.name, params) as SyncWorker.Run

        assertEquals(ListenableWorker.Result.success(), runBlocking { run.doWork() })
        assertEquals("Maria Souza Lima", SessionManager.getInstance().user.fullName)
    }
}
