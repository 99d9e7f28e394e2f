/*
 * Calls execute on ActivityAction and LogoutAction with a LoginActivity host and reads what the
 * host started through its Robolectric shadow. With requiresLogin and no session, a dialog
 * appears, and its positive button starts LoginActivity for a result. After signInSeedUser, the
 * target activity opens at once, carrying the title and each MenuArgument as string extras. Logout
 * asks in a dialog and, on its negative button, clears the session user and starts SplashActivity.
 * After each click the main looper is idled so that posted work runs before the assertions.
 */
package app.menu.action

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import br.com.velrerix.activities.HomeActivity
import br.com.velrerix.activities.SplashActivity
import br.com.velrerix.presentation.user.login.LoginActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import session.SessionManager

@RunWith(AppTestRunner::class)
class MenuActionsTest {
    /**
     * Lazy, so the host is built inside the test once the runner is set up; JUnit makes a new
     * instance per test, so no host is shared.
     */
    private val host by lazy { Robolectric.buildActivity(LoginActivity::class.java).setup().get() }
    /**
     * requiresLogin = true makes execute check the session before it opens HomeActivity.
     */
    private val cards = ActivityAction(HomeActivity::class.java, requiresLogin = true)

    /**
     * Casts the latest dialog to AlertDialog, so it throws if the last dialog shown is of another
     * kind.
     */
    private fun dialogButton(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which)

    @Test
    fun aScreenThatNeedsLoginAsksASignedOutUserToSignIn() {
        cards.execute(host, emptyList(), "Cartões")
        dialogButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val login = shadowOf(host).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        // The login screen must be started with request code 1000.
        assertEquals(1000, login.requestCode)
    }

    @Test
    fun signedInTheScreenOpensWithItsTitleAndArguments() {
        signInSeedUser()
        cards.execute(host, listOf(MenuArgument("url", "https://example.com")), "Cartões")

        val opened = shadowOf(host).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, opened.component!!.className)
        assertEquals("Cartões", opened.getStringExtra("EXTRA_TITLE"))
        assertEquals("https://example.com", opened.getStringExtra("url"))
    }

    @Test
    fun logoutAsksThenEndsTheSessionAndRestartsTheSplash() {
        signInSeedUser()
        LogoutAction().execute(host, emptyList(), "Sair")
        // In this dialog, the negative button is the one that goes on with logout.
        dialogButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(SessionManager.getInstance().user)
        assertEquals(SplashActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
