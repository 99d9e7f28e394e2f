/*
 * Checks what opening a OneSignal notification starts. When signed in, the app starts an
 * ACTION_VIEW intent: the URI host carries the payload's section, the title query parameter
 * carries the notification title, and HomeActivity resolves it. When signed out, SplashActivity is
 * started with the home link in its DEEP_LINK_URI extra. Both tests read the started intent
 * through Robolectric's shadow of the application.
 */
package br.com.velrerix.domain.initializer

import android.content.Intent
import br.com.velrerix.activities.HomeActivity
import br.com.velrerix.activities.SplashActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import com.onesignal.OSNotification
import com.onesignal.OneSignal
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class OneSignalInitializerTest {
    /**
     * A getter, so each access returns the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aSignedInUsersTappedNotificationOpensItsLinkAtHome() {
        signInSeedUser()
        // The payload's section, donation, must appear as the last part of the link's host.
        OneSignal.notificationOpened(OSNotification(JSONObject("""{"section": "donation"}"""), "Culto", "Hoje"))

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("com.example.app.donation", intent.data!!.host)
        assertEquals("Culto", intent.data!!.getQueryParameter("title"))
        // Resolving through the package manager checks that the manifest routes this link to
        // HomeActivity, not only that the intent has the right shape.
        assertEquals(HomeActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
    }

    @Test
    fun signedOutTheSplashRestartsWithTheLink() {
        // With null data and no session, the expected link is the home one.
        OneSignal.notificationOpened(OSNotification(null, "Culto", "Hoje"))

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        assertEquals("app://com.example.app.home", intent.getStringExtra("DEEP_LINK_URI"))
    }
}
