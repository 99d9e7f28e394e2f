/*
 * Builds LoginActivity lazily and signs in through its e-mail, password and enter views. The tests
 * cover a seed user's login that finishes the activity, stores the session and starts
 * HomeActivity, a wrong password shown in the error view with no session kept, and an empty field
 * refused on the spot.
 */
package br.com.velrerix.presentation.user.login

import android.widget.EditText
import android.widget.TextView
import br.com.velrerix.activities.HomeActivity
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import session.SessionManager

@RunWith(AppTestRunner::class)
class LoginActivityTest {
    /**
     * Lazy, so each test builds the activity on first access, inside its own test environment.
     */
    private val activity by lazy { Robolectric.buildActivity(LoginActivity::class.java).setup().get() }
    /**
     * A getter, so every read returns the error view's current text.
     */
    private val error get() = activity.requireViewById<TextView>(R.id.login_txt_error).text.toString()

    private fun enter(email: String, password: String) {
        activity.requireViewById<EditText>(R.id.login_edt_email).setText(email)
        activity.requireViewById<EditText>(R.id.login_edt_password).setText(password)
        activity.requireViewById<TextView>(R.id.login_btn_enter).performClick()
    }

    @Test
    fun aSeedUserSignsInAndHomeOpens() {
        enter("maria.souza@example.com", "senha123")
        // Login runs asynchronously, and the activity finishing is the sign that it completed.
        waitUntil { activity.isFinishing }

        assertEquals("Maria Souza", SessionManager.getInstance().user.fullName)
        assertTrue(SessionManager.getInstance().accessToken.isNotEmpty())
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWrongPasswordIsRefused() {
        enter("maria.souza@example.com", "senha-errada")
        waitUntil { error.isNotEmpty() }

        assertEquals("E-mail ou senha inválidos.", error)
        assertNull(SessionManager.getInstance().user)
    }

    @Test
    fun anEmptyFieldIsNotSent() {
        enter("maria.souza@example.com", "")

        // Checked without waiting: an empty field is refused synchronously on the click, before
        // any request is made.
        assertEquals("Informe o e-mail e a senha.", error)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
