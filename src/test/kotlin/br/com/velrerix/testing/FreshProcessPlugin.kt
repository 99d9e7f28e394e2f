package br.com.velrerix.testing

import android.os.Looper
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import br.com.velrerix.data.room.database.SearchRoomDatabase
import org.koin.core.context.stopKoin
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedLooper
import stubs.server.StandInServer

/**
 * Runs before Robolectric creates each test's application (registered in
 * META-INF/services): starts the stand-in server once per JVM, which points the app's ApiClient at
 * it, and puts its data back to the seed's. Robolectric keeps static state between tests, so what a
 * new process would not have is dropped here: the previous test's Koin and androidx.startup's
 * record of the initializers it already ran, WorkManager's instance, the search history's database
 * (opened on the previous test's data folder) and Material's snackbar queue (a previous test's
 * snackbar still current there made the test's first snackbar wait as "next", which the queue holds
 * only weakly: a garbage collection during the old one's exit animation dropped it unseen), and the
 * main looper's messages that a previous test's requests posted after it ended (the home's banners,
 * whose Glide call then failed in this test's set-up): they are dropped until none has come for
 * 200 ms. The app then starts as on a device, through VelreRixApp and the manifest's initializers.
 */
class FreshProcessPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        ShadowPausedLooper.resetLoopers()
        Looper.getMainLooper()?.let { main ->
            var quietChecks = 0
            var checks = 0
            while (quietChecks < 8 && checks++ < 80) {
                Thread.sleep(25)
                if (shadowOf(main).isIdle) quietChecks++ else { ShadowPausedLooper.resetLoopers(); quietChecks = 0 }
            }
        }
        StandInServer.shared().reset()
        stopKoin()
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        listOf("sDefaultInstance", "sDelegatedInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        SearchRoomDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
    }
}
