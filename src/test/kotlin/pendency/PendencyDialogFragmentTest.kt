/*
 * Puts a user with refused fields straight into the session without a server sign-in, then shows
 * PendencyDialogFragment over a set-up HomeActivity. It checks that the message lists the refused
 * fields, joined by ", " and ending with a full stop, and that the positive button starts
 * ProfileHomeActivity.
 */
package pendency

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.com.velrerix.activities.HomeActivity
import br.com.velrerix.models.BasicUserPerson
import br.com.velrerix.presentation.profile.home.page.ProfileHomeActivity
import br.com.velrerix.testing.AppTestRunner
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import session.SessionManager

@RunWith(AppTestRunner::class)
class PendencyDialogFragmentTest {
    @Test
    fun theDialogNamesTheRefusedFieldsAndOpensTheProfile() {
        // Parsed with Gson's default field naming, unlike signInSeedUser's underscore policy, so
        // each key must match BasicUserPerson's names exactly as written.
        SessionManager.getInstance().user = Gson().fromJson(
            """{"fullName": "Maria", "wasUserValidated": true, "pendencies": {"refused_fields": ["CPF", "Endereço"]}}""",
            BasicUserPerson::class.java,
        )
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        PendencyDialogFragment.newInstance().show(home.supportFragmentManager, "pendency")
        // Idling the main looper lets show's fragment transaction run, so the dialog exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("A igreja pediu que você revise estes dados: CPF, Endereço.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records a started intent instead of launching it, and nextStartedActivity
        // returns that intent to be checked.
        assertEquals(ProfileHomeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
