package br.com.velrerix.testing

import android.app.Activity
import android.os.Looper
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.models.BasicUserPerson
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.util.UUID
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import session.SessionManager
import stubs.server.StandInServer

/** Signs a seed user in on the stand-in server and keeps the answer in the session, as login does. */
fun signInSeedUser(email: String = "maria.souza@example.com", password: String = "senha123") {
    val answer = StandInServer.shared().signIn(email, password)!!
    val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    SessionManager.getInstance().accessToken = answer["access_token"].asString
    SessionManager.getInstance().user = gson.fromJson(answer["user"], BasicUserPerson::class.java)
}

/** Runs the main looper until [done] holds (requests answer on other threads). */
fun waitUntil(done: () -> Boolean) {
    repeat(750) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

/** Opens the home [activity], shown, and taps its fourth bottom tab, as the member does. */
fun <T : Activity> openFourthTab(activity: Class<T>): T {
    val home = Robolectric.buildActivity(activity).setup().visible().get()
    home.requireViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.home_navigation_option_four
    shadowOf(Looper.getMainLooper()).idle()
    return home
}

/** A [worker] of the app's, created as WorkManager creates it: through the app's worker factory. */
fun <W : ListenableWorker> createWorker(worker: Class<W>): W {
    val app = RuntimeEnvironment.getApplication()
    val workManager = WorkManagerImpl.getInstance(app)
    val configuration = workManager.configuration
    val params = WorkerParameters(
        UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
        configuration.executor, workManager.workTaskExecutor, configuration.workerFactory,
        ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("not in the foreground") },
    )
    return worker.cast(configuration.workerFactory.createWorkerWithDefaultFallback(app, worker.name, params))
}
