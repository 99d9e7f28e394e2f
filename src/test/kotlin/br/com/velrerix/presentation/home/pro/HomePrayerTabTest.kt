/*
 * Checks sending a prayer request. The first test reaches PrayerRequestActivity from the prayer
 * row of the more tab, fills in the category and the text, sends, and finds the request in
 * StandInServer's prayer_requests. The second test opens the activity directly for a user with no
 * mobile phone and sends without text. Sends and their replies are asynchronous, so results are
 * polled with waitUntil.
 */
package br.com.velrerix.presentation.home.pro

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.activities.HomeActivity
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.prayer.PrayerRequestActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.openFourthTab
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/** The home's prayer tab (HomeProPrayerRequestFragment), opened from the "more" tab's prayer row. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "h1200dp") // tall enough for every row of the "more" tab to be laid out
class HomePrayerTabTest {
    /**
     * One shared server; the tests read what the activity stored in it.
     */
    private val server = StandInServer.shared()

    private fun PrayerRequestActivity.send() {
        val send = requireViewById<View>(R.id.send_button)
        // The button is shown and gets its listener only once the form is ready, so a click before
        // that would do nothing.
        waitUntil { send.isShown && send.hasOnClickListeners() }
        send.performClick()
    }

    @Test
    fun aPrayerRequestSentFromTheHomeReachesTheServer() {
        signInSeedUser()
        val home = openFourthTab(HomeActivity::class.java)
        val rows = home.requireViewById<RecyclerView>(R.id.home_more_rcv_items)
        // Nine rows once the more tab is laid out; index 5 is the prayer row.
        waitUntil { rows.childCount == 9 }
        assertEquals("Pedido de oração", rows.getChildAt(5).findViewById<TextView>(R.id.item_options_txt_title)!!.text.toString())
        rows.getChildAt(5).performClick()

        // The activity is built from the intent the home started, so that intent's extras reach
        // it.
        val prayer = Robolectric.buildActivity(PrayerRequestActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
        assertEquals("Pedido de oração", prayer.title.toString())
        // The member has a mobile phone, so the WhatsApp option is offered.
        assertTrue(prayer.requireViewById<View>(R.id.cbx_haswhatsapp).isShown)
        // The category is typed as text into the auto-complete field, with no pick from its list.
        prayer.requireViewById<EditText>(R.id.auto_complete_category).setText("Família")
        prayer.requireViewById<EditText>(R.id.live_detail_ask_for_prayer_description).setText("Pela paz em casa")
        prayer.send()

        val feedback = prayer.requireViewById<TextView>(R.id.live_detail_ask_for_prayer_feedback)
        // Success is shown in the feedback view with the success string.
        waitUntil { feedback.isShown && feedback.text.toString() == prayer.getString(R.string.live_detail_ask_for_prayer_msg_success) }
        val sent = server.collection("prayer_requests").single()
        assertEquals("Pela paz em casa", sent["prayer"].asString)
        // The name is not typed in the form, so it comes from the signed-in member.
        assertEquals("Maria Souza", sent["name"].asString)
        // Closing leads back to a live; outside one it is not offered.
        assertFalse(prayer.requireViewById<View>(R.id.live_detail_ask_for_prayer_close).isShown)
    }

    @Test
    fun aRequestWithoutItsTextIsNotSent() {
        // Signs in as a seed user without a mobile phone.
        signInSeedUser("joao.lima@example.com", "fe2024")
        // Built with no intent, so it starts outside the home and without extras.
        val prayer = Robolectric.buildActivity(PrayerRequestActivity::class.java).setup().visible().get()
        // No mobile phone: no WhatsApp option.
        assertFalse(prayer.requireViewById<View>(R.id.cbx_haswhatsapp).isShown)
        prayer.requireViewById<EditText>(R.id.auto_complete_category).setText("Saúde")
        prayer.send()

        val description = prayer.requireViewById<EditText>(R.id.live_detail_ask_for_prayer_description)
        // The missing description is reported as an error on its own field.
        waitUntil { description.error != null }
        assertEquals(prayer.getString(R.string.live_detail_ask_for_prayer_msg_description_required), description.error.toString())
        // The send button stays shown for another try, and nothing reached the server.
        assertTrue(prayer.requireViewById<View>(R.id.send_button).isShown)
        assertTrue(server.collection("prayer_requests").isEmpty())
    }
}
