/*
 * Hosts ChangeEmailFragment inside SettingsActivity for the signed-in seed user and drives it
 * through its views. A valid address makes StandInServer store a pending change in its
 * email_changes collection, and the screen swaps to ChangeEmailTokenFragment. The tests read the
 * token straight from that collection in order to type it. They cover a successful confirmation,
 * which updates both the session and the server's user, a malformed address refused without a
 * request, and a wrong token followed by a resend once the timer runs out.
 */
package br.com.velrerix.presentation.settings

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.settings.change_email.ChangeEmailFragment
import br.com.velrerix.presentation.settings.change_email.token.ChangeEmailTokenFragment
import br.com.velrerix.presentation.settings.home.SettingsActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import session.SessionManager
import stubs.server.StandInServer
import java.time.Duration

/** Change of e-mail from the settings screen: the new address, then the token sent to it. */
@RunWith(AppTestRunner::class)
class ChangeEmailTest {
    private lateinit var activity: SettingsActivity

    @Before
    fun openChangeEmail() {
        signInSeedUser()
        activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // commitNow runs the replacement synchronously, so the fragment's views exist before the
        // tests look them up.
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.settings_fragment, ChangeEmailFragment.newInstance()).commitNow()
        waitUntil { true }
    }

    /**
     * Searches the whole activity, so it finds views of whichever fragment is current in
     * settings_fragment. requireViewById throws when the id is absent.
     */
    private fun <T : View> view(id: Int): T = activity.requireViewById(id)

    private fun submit(email: String) {
        view<EditText>(R.id.new_email_input).setText(email)
        view<Button>(R.id.submit_button).performClick()
    }

    /**
     * single() throws unless exactly one pending change exists, so each read also checks that the
     * server holds a single token.
     */
    private fun pendingToken() = StandInServer.shared().collection("email_changes").single()["token"].asString

    @Test
    fun theNewAddressIsConfirmedWithTheTokenSentToIt() {
        assertEquals("maria.souza@example.com", view<TextView>(R.id.current_email).text.toString())
        submit("maria.nova@example.com")
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.settings_fragment) is ChangeEmailTokenFragment }
        assertEquals(
            "Digite o código de 6 dígitos enviado para maria.nova@example.com",
            view<TextView>(R.id.token_label).text.toString(),
        )

        val confirm = view<Button>(R.id.confirm_button)
        // take(5) gives one digit fewer than the six the label asks for. The confirm button must
        // stay disabled until the whole token is typed.
        view<EditText>(R.id.confirmation_token_edt).setText(pendingToken().take(5))
        assertFalse(confirm.isEnabled)
        view<EditText>(R.id.confirmation_token_edt).setText(pendingToken())
        assertTrue(confirm.isEnabled)
        confirm.performClick()

        // The session is updated asynchronously. The server's user record is checked only after
        // the session shows the new address.
        waitUntil { SessionManager.getInstance().user.email == "maria.nova@example.com" }
        assertEquals("maria.nova@example.com", StandInServer.shared().find("users", 1)!!["email"].asString)
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.success_dialog_success_btn) != null }
        // Dismissing the success dialog is what finishes the settings activity.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.success_dialog_success_btn).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anInvalidAddressIsRefusedBeforeAnyRequest() {
        // With no domain after the @, the address fails validation. The empty collection below
        // shows that no request reached the server.
        submit("maria.nova@")
        waitUntil { view<TextView>(R.id.new_email_error_message).visibility == View.VISIBLE }
        assertEquals("Informe um e-mail válido.", view<TextView>(R.id.new_email_error_message).text.toString())
        assertTrue(StandInServer.shared().collection("email_changes").isEmpty())
    }

    @Test
    fun aWrongTokenIsRefusedAndANewOneCanBeAskedForAfterTheTimer() {
        submit("maria.nova@example.com")
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.settings_fragment) is ChangeEmailTokenFragment }
        val first = StandInServer.shared().collection("email_changes").single()
        // Adds one and wraps at a million, so the wrong token still has six digits and differs
        // from the real one. For example, 999999 becomes 0 and is padded to 000000, and 004512
        // becomes 004513.
        val wrong = ((first["token"].asString.toInt() + 1) % 1_000_000).toString().padStart(6, '0')
        view<EditText>(R.id.confirmation_token_edt).setText(wrong)
        view<Button>(R.id.confirm_button).performClick()
        waitUntil { view<TextView>(R.id.confirmation_token_error_message).visibility == View.VISIBLE }
        assertEquals("Código inválido", view<TextView>(R.id.confirmation_token_error_message).text.toString())
        // A refused token leaves the session on the old address.
        assertEquals("maria.souza@example.com", SessionManager.getInstance().user.email)

        val resend = view<Button>(R.id.resend_token_btn)
        // Resend stays disabled while the countdown runs.
        assertFalse(resend.isEnabled)
        // Advances the main looper's clock by 61 seconds without real waiting, which is past the
        // resend timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(resend.isEnabled)
        resend.performClick()
        // The server keeps only the newest token for the address (read while it swaps them: none or one).
        waitUntil { StandInServer.shared().collection("email_changes").singleOrNull()?.let { it !== first } == true }
        // Resending starts the countdown again, so the button is disabled once more.
        assertFalse(resend.isEnabled)
    }
}
