/*
 * Drives SplashActivity through each route it can take. An unpaid licence leads to
 * PendingPaymentActivity. After markLicencePaid, a signed-out user goes to LoginActivity, a
 * signed-in user goes to HomeActivity with a passed deep link opened over it, and a member with
 * terms pending goes to TermsOfUseActivity. A set IS_THERE_A_PENDING_TERM flag keeps the splash
 * open. Each case first sets up StandInServer.shared() and SessionManager, then calls launch.
 * launch idles past the splash delay and polls for the next started activity.
 */
package br.com.velrerix.activities

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.pendingpayment.PendingPaymentActivity
import br.com.velrerix.presentation.termsofuse.TermsOfUseActivity
import br.com.velrerix.presentation.user.login.LoginActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import session.SessionManager
import stubs.server.StandInServer

@RunWith(AppTestRunner::class)
class SplashActivityTest {

    /** Launches the splash, lets its 2 s pass and waits for the screen it opens, if any. */
    private fun launch(intent: Intent? = null, opens: Boolean = true): Pair<SplashActivity, Intent?> {
        // setup() takes the activity through create, start and resume; intent may be null, and
        // then the default is used.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // Moves Robolectric's main-looper clock forward 2 s so that the splash's delayed work
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        var next: Intent? = null
        // nextStartedActivity removes what it returns, so the first non-null intent is kept in
        // next. When opens is false, no waiting happens and next stays null.
        if (opens) waitUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        return splash to next
    }

    @Test
    fun theUnpaidChurchBlocksTheAppWithThePendingPaymentScreen() {
        signInSeedUser()
        val (splash, next) = launch()

        assertEquals(PendingPaymentActivity::class.java.name, next!!.component!!.className)
        // The splash finishes itself once it has started the next screen.
        assertTrue(splash.isFinishing)

        // Builds the blocking screen from the intent the splash sent, as the system would.
        val screen = Robolectric.buildActivity(PendingPaymentActivity::class.java, next).setup().get()
        val message = screen.requireViewById<TextView>(R.id.pending_payment_message)
        // The message is filled in after a server reply, so the test waits for text before
        // comparing.
        waitUntil { message.text.isNotEmpty() }
        assertEquals(screen.getString(R.string.pending_payment_msg_logout), message.text.toString())
        // The blocked path also clears the signed-in user.
        assertNull(SessionManager.getInstance().user)
    }

    @Test
    fun onceThePaymentIsMadeASignedOutUserGoesToLogin() {
        // Without this call, the server's default state blocks the app, as in the test above.
        StandInServer.shared().markLicencePaid()
        val (splash, next) = launch()

        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aSignedInUserGoesHomeAndTheDeepLinkPassedInOpensOverIt() {
        StandInServer.shared().markLicencePaid()
        signInSeedUser("joao.lima@example.com", "fe2024") // who has accepted the terms of use
        val link = "app://com.example.app.events?id=1"
        val (splash, view) = launch(Intent().putExtra("DEEP_LINK_URI", link))

        // The most recent first: the link, opened over home.
        assertEquals(Intent.ACTION_VIEW, view!!.action)
        assertEquals(link, view.dataString)
        // The link was taken first, so this call returns the intent started before it:
        // HomeActivity.
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // After handling the deep link, the splash removes DEEP_LINK_URI from its own intent.
        assertNull(splash.intent.getStringExtra("DEEP_LINK_URI"))
    }

    @Test
    fun aMemberWithTermsToAcceptSeesThemAcceptsAndGoesHome() {
        StandInServer.shared().markLicencePaid()
        signInSeedUser()
        val (splash, next) = launch()
        assertEquals(TermsOfUseActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)

        val terms = Robolectric.buildActivity(TermsOfUseActivity::class.java, next).setup().get()
        val list = terms.requireViewById<LinearLayout>(R.id.terms_list)
        // The list is filled after a server reply; two children means a heading followed by one
        // term entry.
        waitUntil { list.childCount == 2 }
        assertEquals("Termos de uso", (list.getChildAt(0) as TextView).text.toString())
        // Clicking the term entry opens its URL through a started intent.
        list.getChildAt(1).performClick()
        assertEquals("https://missaocristo.example.com/privacidade", shadowOf(terms).nextStartedActivity.dataString)

        terms.requireViewById<Button>(R.id.accept_button).performClick()
        waitUntil { terms.isFinishing }
        // Reads the acceptances the server recorded for user 1; both terms must appear, ids 1 and
        // 2, in that order.
        val accepted = StandInServer.shared().collection("terms_acceptances").filter { it["user_id"].asLong == 1L }
        assertEquals(listOf(1L, 2L), accepted.map { it["term_id"].asLong })
        // Accepting starts the splash over, which now goes home.
        val (_, home) = launch(shadowOf(terms).nextStartedActivity)
        // Now that the terms are accepted, the fresh splash goes straight home.
        assertEquals(HomeActivity::class.java.name, home!!.component!!.className)
    }

    @Test
    fun aPendingTermKeepsTheSplashOpen() {
        StandInServer.shared().markLicencePaid()
        // Writes the flag straight into the session store, with no server call.
        SessionManager.getInstance().putBoolean("IS_THERE_A_PENDING_TERM", true)
        val (splash, _) = launch(opens = false)
        // 50 rounds of idle with 30 ms sleeps give background work about 1.5 s of real time to
        // post a result.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }

        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)
    }
}
