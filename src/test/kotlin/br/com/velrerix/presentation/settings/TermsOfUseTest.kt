package br.com.velrerix.presentation.settings

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.termsofuse.TermsOfUseActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import session.SessionManager
import stubs.server.StandInServer

/** The terms of use the user has still to accept: shown, accepted on the server, the splash freed. */
@RunWith(AppTestRunner::class)
class TermsOfUseTest {
    private fun pendingTerm() = SessionManager.getInstance().getBoolean("IS_THERE_A_PENDING_TERM", false)

    @Test
    fun pendingTermsAreShownAndAcceptingThemFreesTheSplash() {
        signInSeedUser()
        val activity = Robolectric.buildActivity(TermsOfUseActivity::class.java).setup().get()
        val list = activity.requireViewById<LinearLayout>(R.id.terms_list)
        waitUntil { list.childCount == 2 }
        assertEquals("Termos de uso", (list.getChildAt(0) as TextView).text.toString())
        assertTrue(pendingTerm())

        list.getChildAt(1).performClick()
        assertEquals("https://missaocristo.example.com/privacidade", shadowOf(activity).nextStartedActivity.dataString)

        activity.requireViewById<Button>(R.id.accept_button).performClick()
        waitUntil { activity.isFinishing }
        assertFalse(pendingTerm())
        assertEquals(
            listOf(1L, 2L),
            StandInServer.shared().collection("terms_acceptances").filter { it["user_id"].asLong == 1L }.map { it["term_id"].asLong },
        )
        assertEquals("br.com.velrerix.activities.SplashActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
