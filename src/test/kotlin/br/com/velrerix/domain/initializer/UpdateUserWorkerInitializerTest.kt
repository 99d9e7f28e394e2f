/*
 * Checks the two background jobs set up at app start. The first test confirms that an
 * UpdateUserWorker job is already tagged at launch. It then changes user 1's name on the server,
 * runs UpdateUserWorkerInitializer.create again and waits until SessionManager holds the new name.
 * The second test confirms that SyncWorker's unique work is enqueued, builds its Run worker the
 * way WorkManager builds it, runs doWork directly and checks that the server's change reaches the
 * session.
 */
package br.com.velrerix.domain.initializer

import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import br.com.velrerix.presentation.feeling.work_manager.SyncWorker
import br.com.velrerix.presentation.user.widgets.worker.UpdateUserWorker
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.createWorker
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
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
        // Edits the stored record in place, so the next fetch of user 1 returns the new name.
        StandInServer.shared().find("users", 1)!!.addProperty("full_name", "Maria Souza Lima")
        UpdateUserWorkerInitializer().create(app)

        // The refresh runs in the background, so the test polls instead of asserting at once. The
        // email check shows the rest of the user survived the refresh.
        waitUntil { SessionManager.getInstance().user.fullName == "Maria Souza Lima" }
        assertEquals("maria.souza@example.com", SessionManager.getInstance().user.email)
    }

    @Test
    fun theStartSchedulesTheSyncWhoseRunBringsTheServersChangeIntoTheSession() {
        // single() also fails if the unique work was enqueued more than once.
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfosForUniqueWork(SyncWorker.WORK_NAME).get().single().state)

        signInSeedUser()
        StandInServer.shared().find("users", 1)!!.addProperty("full_name", "Maria Souza Lima")
        // The periodic run, created as WorkManager creates it.
        val run = createWorker(SyncWorker.Run::class.java)

        // doWork is called inside runBlocking, so the session is read only after the run has
        // returned success.
        assertEquals(ListenableWorker.Result.success(), runBlocking { run.doWork() })
        assertEquals("Maria Souza Lima", SessionManager.getInstance().user.fullName)
    }
}
