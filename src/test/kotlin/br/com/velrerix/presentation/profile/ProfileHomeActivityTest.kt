/*
 * Tests the profile home with the seed member signed in. `rows` waits for the three sections, lays
 * the list out and flattens every section's step rows, and `text` reads a TextView inside a row by
 * id. The tests check the titles, values and status labels, which intents the step taps start, the
 * toast on a blocked step, the chat launch, and that a tap still works while the home reloads
 * after a flow result.
 */
package br.com.velrerix.presentation.profile

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.profile.chat.page.ProfileChatActivity
import br.com.velrerix.presentation.profile.flow.ProfileFlowActivity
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
import org.robolectric.shadows.ShadowToast

/** Profile home: the member's sections with their step values and status, opened as the profile menu opens it. */
@RunWith(AppTestRunner::class)
class ProfileHomeActivityTest {
    @Before
    fun signIn() = signInSeedUser()

    /** The step rows on screen, as "title: value [status]". */
    private fun rows(home: ProfileHomeActivity): List<View> {
        val list = home.findViewById<RecyclerView>(R.id.rv_profile_flows)!!
        waitUntil { (list.adapter?.itemCount ?: 0) == 3 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).flatMap { section ->
            val steps = list.getChildAt(section).findViewById<android.view.ViewGroup>(R.id.steps)!!
            (0 until steps.childCount).map { steps.getChildAt(it) }
        }
    }

    /**
     * `!!` makes a missing view id fail the test at the lookup.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun showsTheSectionsAndOpensAStepChatAndBlockedStep() {
        val home = Robolectric.buildActivity(ProfileHomeActivity::class.java).setup().get()
        val steps = rows(home)
        // Titles, choices and the place of birth read as text.
        assertEquals("Dados básicos", home.findViewById<RecyclerView>(R.id.rv_profile_flows)!!.getChildAt(0).text(R.id.flow_subtitle))
        // Ten steps across the three sections, listed in screen order.
        assertEquals(
            listOf("Nome completo", "E-mail", "Celular", "Data de nascimento", "Gênero", "CPF", "RG", "Endereço", "Naturalidade", "Igreja"),
            steps.map { it.text(R.id.step_title) },
        )
        assertEquals("Feminino", steps.first { it.text(R.id.step_title) == "Gênero" }.text(R.id.step_text))
        assertEquals("São Paulo", steps.first { it.text(R.id.step_title) == "Naturalidade" }.text(R.id.step_text))
        val name = steps.first { it.text(R.id.step_text) == "Maria Souza" }
        assertEquals("Alterar", name.text(R.id.step_status))
        // The step whose value contains "98765", the cellphone, shows the refused status.
        assertEquals("Recusado", steps.first { it.text(R.id.step_text).contains("98765") }.text(R.id.step_status))

        // A step opens the flow at that step, in edit mode.
        name.findViewById<View>(R.id.step_status)!!.performClick()
        val flow = shadowOf(home).nextStartedActivity
        assertEquals(ProfileFlowActivity::class.java.name, flow.component!!.className)
        // The flow gets the key of the tapped step as its start step, together with the edit-mode
        // flag.
        assertEquals("full_name", flow.getStringExtra("br.com.velrerix.flow_start_step"))
        assertTrue(flow.getBooleanExtra("br.com.velrerix.flow_in_edit_mode", false))

        // The church can't be changed here.
        steps.first { it.text(R.id.step_text) == "Sede Central" }.findViewById<View>(R.id.step_status)!!.performClick()
        // A blocked step starts no flow and shows a toast instead.
        assertEquals("Esta informação não pode ser alterada.", ShadowToast.getTextOfLatestToast())

        // The church's observations are pending, so the chat opens with them.
        home.findViewById<View>(R.id.bt_person)!!.performClick()
        val chat: Intent = shadowOf(home).nextStartedActivity
        assertEquals(ProfileChatActivity::class.java.name, chat.component!!.className)
        // The chat gets the member's first name as an extra.
        assertEquals("Maria", chat.getStringExtra("br.com.velrerix.user_name"))
    }

    @Test
    fun aStepTappedWhileTheProfileReloadsAfterAFlowStillOpensThatStepsFlow() {
        val home = Robolectric.buildActivity(ProfileHomeActivity::class.java).setup().get()
        val name = rows(home).first { it.text(R.id.step_text) == "Maria Souza" }
        name.findViewById<View>(R.id.step_status)!!.performClick()
        val flow = shadowOf(home).nextStartedActivity

        // The flow saved the profile (12024), so the home reloads; the step is tapped before it ends.
        shadowOf(home).receiveResult(flow, 12024, null)
        name.findViewById<View>(R.id.step_status)!!.performClick()
        val again = shadowOf(home).nextStartedActivity
        assertEquals(ProfileFlowActivity::class.java.name, again.component!!.className)
        assertEquals("full_name", again.getStringExtra("br.com.velrerix.flow_start_step"))
    }
}
