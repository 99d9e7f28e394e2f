/*
 * Tests the profile chat screen as the profile home opens it: it signs the seed member in against
 * the shared server, starts the chat with one church observation, then drives the reply box and
 * reads the rendered rows. `openChat` rebuilds the activity from the intent that
 * `ProfileChatActivity.start` recorded, so the chat gets the same extras a real launch would.
 * `rows` polls the list until the expected number of items is there and lays it out before reading
 * the rows. The tests then check the row texts, the observation stored on the server and the
 * result code sent back on back press.
 */
package br.com.velrerix.presentation.profile

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.member_profile.Observation
import br.com.velrerix.models.BasicUserPerson
import br.com.velrerix.presentation.profile.chat.page.ProfileChatActivity
import br.com.velrerix.testing.AppTestRunner
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import session.SessionManager
import stubs.server.StandInServer

/** The profile chat as the member opens it from the profile home. */
@RunWith(AppTestRunner::class)
class ProfileChatActivityTest {
    /**
     * The member record is read back from this server after a send, so the stored observation can
     * be checked next to what the screen shows.
     */
    private val server = StandInServer.shared()

    @Before
    fun signIn() {
        // `!!` fails the test at once if sign-in returns null. The token and user go into the
        // session singleton so the chat acts as this member.
        val answer = server.signIn("maria.souza@example.com", "senha123")!!
        SessionManager.getInstance().accessToken = answer["access_token"].asString
        // The user JSON uses snake_case keys, and LOWER_CASE_WITH_UNDERSCORES maps them onto
        // BasicUserPerson's camelCase fields.
        SessionManager.getInstance().user = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            .fromJson(answer["user"], BasicUserPerson::class.java)
    }

    private fun openChat(): ProfileChatActivity {
        // A bare Activity is enough to launch from, because Robolectric records the intent it
        // starts.
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The observation's source is "church", which the first row must show under the church's
        // label.
        val observation = Observation("O celular informado não confere.", "2026-12-01T10:00:00", "church")
        ProfileChatActivity.start(home, arrayListOf(observation), "Maria", 103)
        // `nextStartedActivity` takes the intent that `start` just fired, so the chat is built
        // with the observation list, name and number that were passed in.
        return Robolectric.buildActivity(ProfileChatActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    private fun rows(chat: Activity, count: Int): List<String> {
        // `!!` turns a missing list view into an immediate failure instead of a later
        // NullPointerException.
        val list = chat.findViewById<RecyclerView>(R.id.chatrecyclerview)!!
        // Polls for up to 200 rounds, idling the main looper each time and sleeping 20 ms only
        // while the adapter has fewer than `count` items, so it sleeps at most about 4 s in all.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.adapter!!.itemCount >= count) return@repeat
            Thread.sleep(20)
        }
        // RecyclerView creates child views only during layout, so the list is measured and laid
        // out at an exact 1080×4000 size. That is tall enough for every row to be bound and
        // counted by `childCount`.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map {
            val row = list.getChildAt(it)
            // Each row is read as "name: observation", for example "Igreja: O celular informado
            // não confere.".
            row.findViewById<TextView>(R.id.user_name_view)!!.text.toString() + ": " + row.findViewById<TextView>(R.id.observation_view)!!.text
        }
    }

    @Test
    fun showsTheChurchsObservationAndSendsAReply() {
        val chat = openChat()
        // The greeting is built from the name passed to `start`.
        assertEquals("Maria, veja abaixo as observações da igreja sobre o seu cadastro.", chat.findViewById<TextView>(R.id.people_info)!!.text.toString())
        chat.findViewById<EditText>(R.id.contestation_input)!!.setText("Meu celular é +5511987654321")
        chat.findViewById<View>(R.id.send_button)!!.performClick()

        // The church's row stays first and the sent reply is added after it under the member's
        // name.
        assertEquals(listOf("Igreja: O celular informado não confere.", "Maria: Meu celular é +5511987654321"), rows(chat, 2))
        // The reply is also stored on member 1 as the last entry of
        // `pending_alteration.observations`, marked as coming from "user".
        val recorded = server.find("members", 1)!!["pending_alteration"].asJsonObject["observations"].asJsonArray.last().asJsonObject
        assertEquals("user", recorded["from"].asString)
        // The input is cleared after a successful send.
        assertEquals("", chat.findViewById<EditText>(R.id.contestation_input)!!.text.toString())

        chat.onBackPressed()
        // After a reply was sent, going back returns RESULT_ADD to the caller.
        assertEquals(ProfileChatActivity.RESULT_ADD, shadowOf(chat).resultCode)
    }

    @Test
    fun aBlankMessageIsNotSent() {
        val chat = openChat()
        chat.findViewById<EditText>(R.id.contestation_input)!!.setText("   ")
        chat.findViewById<View>(R.id.send_button)!!.performClick()
        // Whitespace-only text is not sent, so only the church's row remains.
        assertEquals(1, rows(chat, 1).size)

        chat.onBackPressed()
        // With nothing sent, going back returns RESULT_CLEAR instead.
        assertEquals(ProfileChatActivity.RESULT_CLEAR, shadowOf(chat).resultCode)
    }
}
