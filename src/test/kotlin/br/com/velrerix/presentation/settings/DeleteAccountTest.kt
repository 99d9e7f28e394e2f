/*
 * Opens DeleteAccountActivity with its boolean argument extra set, waits for the three reason
 * rows, and drives the radio list and the continue button. rows() lays the recycler out by hand on
 * every call, so it returns the rows bound at that moment. The tests check the button label
 * switching between skip and delete, unchoosing a reason, the deletion record StandInServer stores
 * with the reason's number and text, the removal of user 1, and the end of the session with a
 * return to the splash screen.
 */
package br.com.velrerix.presentation.settings

import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.settings.delete_account.DeleteAccountActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import session.SessionManager
import stubs.server.StandInServer

/** Deleting the account: a reason chosen, the account deleted on the server, the session ended. */
@RunWith(AppTestRunner::class)
class DeleteAccountTest {
    private lateinit var activity: DeleteAccountActivity

    @Before
    fun openDeleteAccount() {
        signInSeedUser()
        val intent = Intent(RuntimeEnvironment.getApplication(), DeleteAccountActivity::class.java)
            .putExtra("br.com.velrerix.delete_account_args_data", true)
        activity = Robolectric.buildActivity(DeleteAccountActivity::class.java, intent).setup().get()
        // The reasons load asynchronously. Three rows must be bound before the tests index into
        // them.
        waitUntil { rows().size == 3 }
    }

    private fun rows(): List<android.view.View> {
        val recycler = activity.requireViewById<RecyclerView>(R.id.reasons_recycler)
        // Measuring with 0 specs, which are UNSPECIFIED, and laying out at 1080x1920 binds the
        // rows as children. Robolectric does no layout pass by itself.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 1920)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun tapReason(index: Int) {
        // Reads the rows again before each tap, since the adapter may rebind them after a change.
        rows()[index].performClick()
        waitUntil { true }
    }

    private val button get() = activity.requireViewById<Button>(R.id.continue_button)

    @Test
    fun theChosenReasonIsSentTheAccountIsDeletedAndTheSessionEnds() {
        assertEquals(
            listOf("Não uso mais o aplicativo", "Recebo notificações demais", "Outro motivo"),
            rows().map { it.requireViewById<RadioButton>(R.id.choice).text.toString() },
        )
        // With no reason chosen, the button offers to skip.
        assertEquals("Pular", button.text.toString())

        tapReason(1)
        assertTrue(rows()[1].requireViewById<RadioButton>(R.id.choice).isChecked)
        assertEquals("Excluir conta", button.text.toString())
        button.performClick()

        waitUntil { activity.supportFragmentManager.findFragmentByTag("delete_account_success_dialog") != null }
        val deletion = StandInServer.shared().collection("account_deletions").single()
        // The second row, at index 1, is sent as reason 2, so reason numbers start at 1 while row
        // indexes start at 0. The text sent is the row's label.
        assertEquals(2L, deletion["reason"].asLong)
        assertEquals("Recebo notificações demais", deletion["text"].asString)
        // The server removes user 1 before the success dialog is dismissed.
        assertNull(StandInServer.shared().find("users", 1))

        // The success dialog is a DialogFragment whose dialog is an AlertDialog, so its positive
        // button can be pressed directly.
        val success = (activity.supportFragmentManager.findFragmentByTag("delete_account_success_dialog") as DialogFragment).dialog as AlertDialog
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { true }
        // The session is cleared and the splash started only after that tap.
        assertNull(SessionManager.getInstance().user)
        assertEquals("br.com.velrerix.activities.SplashActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun tappingTheChosenReasonAgainClearsItAndNothingIsSentWithoutOne() {
        tapReason(0)
        tapReason(1)
        // Choosing a second reason unchecks the first one, so at most one reason is checked.
        assertEquals(listOf(false, true, false), rows().map { it.requireViewById<RadioButton>(R.id.choice).isChecked })
        tapReason(1)
        assertEquals(listOf(false, false, false), rows().map { it.requireViewById<RadioButton>(R.id.choice).isChecked })
        assertEquals("Pular", button.text.toString())

        // With no reason chosen, the button skips: nothing is stored and the user stays signed in.
        button.performClick()
        waitUntil { true }
        assertTrue(StandInServer.shared().collection("account_deletions").isEmpty())
        assertEquals("maria.souza@example.com", SessionManager.getInstance().user.email)
    }

    @Test
    fun theOtherReasonSendsWhatTheUserWrote() {
        tapReason(2)
        // The third row has a text field whose content is sent as the reason's text. It is typed
        // after that row is chosen.
        rows()[2].requireViewById<EditText>(R.id.reason_text).setText("Mudei de cidade")
        button.performClick()
        waitUntil { StandInServer.shared().collection("account_deletions").isNotEmpty() }
        assertEquals("Mudei de cidade", StandInServer.shared().collection("account_deletions").single()["text"].asString)
    }
}
