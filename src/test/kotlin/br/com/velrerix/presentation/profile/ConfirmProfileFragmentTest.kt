/*
 * Shows ConfirmProfileFragment as a dialog over a bare AppCompatActivity, with the seed user
 * signed in before each test, and waits until the linked member's name is filled. Confirming is
 * checked on both the server's user record and the SessionManager user. Declining is checked by
 * the user's new member URI on the server and in the session, and by the profile home started
 * afterwards.
 */
package br.com.velrerix.presentation.profile

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.profile.confirm_profile.ConfirmProfileFragment
import br.com.velrerix.presentation.profile.home.page.ProfileHomeActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import session.SessionManager
import stubs.server.StandInServer

/** Confirm profile: the member linked to the user is shown; confirming validates the user, declining unlinks them. */
@RunWith(AppTestRunner::class)
class ConfirmProfileFragmentTest {
    private val server = StandInServer.shared()

    @Before
    fun signIn() = signInSeedUser()

    private fun show(): Pair<AppCompatActivity, ConfirmProfileFragment> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Not cancelable, so back or an outside touch does not dismiss it; only its buttons are
        // used to close it.
        val dialog = ConfirmProfileFragment().apply { isCancelable = false }
        dialog.show(host.supportFragmentManager, "customDialog")
        // An empty name means the member has not loaded yet.
        waitUntil { dialog.view?.findViewById<TextView>(R.id.full_name)?.text?.isNotEmpty() == true }
        return host to dialog
    }

    private fun ConfirmProfileFragment.text(id: Int) = requireView().findViewById<TextView>(id)!!.text.toString()

    @Test
    fun confirmingMarksTheUserValidated() {
        // Set false first so a true afterwards can only come from the confirm.
        server.find("users", 1)!!.addProperty("was_user_validated", false)
        val (_, dialog) = show()
        assertEquals("Maria Souza", dialog.text(R.id.full_name))
        assertEquals("Aniversário", dialog.text(R.id.contact_label))
        // The contact row shows the birthday as day and month only.
        assertEquals("12/04", dialog.text(R.id.contact_value))

        dialog.requireView().findViewById<View>(R.id.confirm_button)!!.performClick()
        // Counted as closed once its Dialog is gone or the fragment is detached.
        waitUntil { dialog.dialog == null || !dialog.isAdded }
        assertTrue(server.find("users", 1)!!["was_user_validated"].asBoolean)
        assertEquals(true, SessionManager.getInstance().user!!.wasUserValidated)
    }

    @Test
    fun decliningUnlinksTheMemberAndOpensTheProfileHome() {
        val (host, dialog) = show()
        dialog.requireView().findViewById<View>(R.id.decline_button)!!.performClick()
        waitUntil { !dialog.isAdded }
        // After declining, the user's member URI on the server points to member 3.
        assertEquals("/api/v1/member/3/", server.find("users", 1)!!["member_resource_uri"].asString)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(ProfileHomeActivity::class.java.name, started.component!!.className)

        // The session keeps the new member, so the profile home loads it.
        assertEquals("/api/v1/member/3/", SessionManager.getInstance().user!!.memberResourceUri)
        val home = Robolectric.buildActivity(ProfileHomeActivity::class.java, started).setup().get()
        // Three flows in the profile home list show that it loaded for the member kept in the
        // session.
        waitUntil { home.findViewById<RecyclerView>(R.id.rv_profile_flows)!!.adapter?.itemCount == 3 }
    }
}
