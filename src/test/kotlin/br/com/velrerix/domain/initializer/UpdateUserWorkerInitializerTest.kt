package br.com.velrerix.domain.initializer

import androidx.work.WorkManager
import br.com.velrerix.presentation.user.widgets.worker.UpdateUserWorker
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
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
}
