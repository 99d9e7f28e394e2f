/*
 * Opens SettingsActivity for the signed-in seed user and drives its rows by title. rows() lays the
 * recycler out by hand and returns the bound rows, tap() clicks the row with a matching title, and
 * clickDialog() presses a button of the latest AlertDialog. The tests check the list and the
 * screen title, a logout that clears user and token and starts the splash on a cleared task, a
 * cancelled logout, and the other rows: the privacy policy as a VIEW intent, account deletion
 * behind a confirm dialog, and the change-email fragment.
 */
package br.com.velrerix.presentation.settings

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.settings.change_email.ChangeEmailFragment
import br.com.velrerix.presentation.settings.delete_account.DeleteAccountActivity
import br.com.velrerix.presentation.settings.home.SettingsActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import session.SessionManager

@RunWith(AppTestRunner::class)
class SettingsHomeTest {
    private lateinit var activity: SettingsActivity

    @Before
    fun openSettings() {
        signInSeedUser()
        activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        waitUntil { rows().isNotEmpty() }
    }

    private fun rows(): List<android.view.View> {
        val recycler = activity.requireViewById<RecyclerView>(R.id.recycler_view)
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 1920)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun tap(title: String) {
        // Compares the CharSequence directly with the String title. first() throws if no row has
        // that title.
        rows().first { it.requireViewById<TextView>(R.id.title).text == title }.performClick()
        waitUntil { true }
    }

    private fun clickDialog(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        waitUntil { true }
    }

    @Test
    fun listsTheSettingsAndLogoutEndsTheSessionAndRestartsTheSplash() {
        assertEquals("Configurações", activity.title)
        assertEquals(
            listOf("Alterar e-mail", "Política de privacidade", "Sair", "Excluir conta"),
            rows().map { it.requireViewById<TextView>(R.id.title).text.toString() },
        )

        tap("Sair")
        clickDialog(DialogInterface.BUTTON_POSITIVE)

        assertNull(SessionManager.getInstance().user)
        assertNull(SessionManager.getInstance().accessToken)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("br.com.velrerix.activities.SplashActivity", next.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so the splash starts on an emptied task with no
        // settings screen left behind it.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun cancellingTheLogoutKeepsTheSession() {
        tap("Sair")
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("maria.souza@example.com", SessionManager.getInstance().user.email)
        // A cancelled logout starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theOtherRowsOpenChangeEmailThePrivacyPolicyAndDeleteAccount() {
        tap("Política de privacidade")
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The row hands the policy page to whatever handles a VIEW intent, with the page's address
        // as the intent's data.
        assertEquals("https://missaocristo.example.com/privacidade", browser.dataString)

        tap("Excluir conta")
        // Delete account asks for confirmation first. Only the positive button starts the
        // activity, with the boolean extra that DeleteAccountTest sets by hand.
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        val deletion = shadowOf(activity).nextStartedActivity
        assertEquals(DeleteAccountActivity::class.java.name, deletion.component!!.className)
        assertTrue(deletion.getBooleanExtra("br.com.velrerix.delete_account_args_data", false))

        tap("Alterar e-mail")
        // Change e-mail swaps a fragment into settings_fragment and retitles the same activity,
        // rather than starting a new one.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.settings_fragment) is ChangeEmailFragment)
        assertEquals("Alterar e-mail", activity.title)
    }
}
