/*
 * Pushes ConfirmPasswordFragment onto SettingsActivity's back stack and listens for its result on
 * the activity's fragment manager, as a host screen would. Tapping confirm must deliver true once
 * under the request key and then pop the fragment.
 */
package br.com.velrerix.presentation.settings

import android.widget.Button
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.confirm_password.ConfirmPasswordFragment
import br.com.velrerix.presentation.settings.home.SettingsActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Confirm password, as a screen that hosts it on its back stack: confirming answers true and leaves. */
@RunWith(AppTestRunner::class)
class ConfirmPasswordTest {
    @Test
    fun confirmingAnswersTheRequestAndGoesBack() {
        signInSeedUser()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val answers = mutableListOf<Boolean>()
        // Registers the listener before the fragment is added, with the activity as lifecycle
        // owner. A result set while the activity is started reaches the listener and is collected
        // in answers.
        activity.supportFragmentManager.setFragmentResultListener(ConfirmPasswordFragment.CONFIRM_PASSWORD_REQUEST_KEY, activity) { _, bundle ->
            answers += bundle.getBoolean(ConfirmPasswordFragment.CONFIRM_PASSWORD_BUNDLE_KEY)
        }
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.settings_fragment, ConfirmPasswordFragment()).addToBackStack(null).commit()
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.settings_fragment) is ConfirmPasswordFragment }
        assertEquals("Confirmar senha", activity.title)

        activity.requireViewById<Button>(R.id.confirm_button).performClick()
        waitUntil { activity.supportFragmentManager.backStackEntryCount == 0 }
        // Exactly one answer, and it is true: nothing was delivered twice and no false was sent.
        assertEquals(listOf(true), answers)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.settings_fragment) !is ConfirmPasswordFragment)
    }
}
