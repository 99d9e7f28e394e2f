/*
 * Tests starting a whole profile section from the profile home for a second seed member, whose
 * record is member 2. `startSection` taps a section's action button and builds the flow from the
 * intent that tap started. The tests then walk the steps with `step` and `next`, waiting for each
 * next step's view to appear. They cover the CEP lookup, place of birth, church search and choice,
 * skipping the optional phone, and the values finally stored on the server.
 */
package br.com.velrerix.presentation.profile

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.profile.flow.ProfileFlowActivity
import br.com.velrerix.presentation.profile.flow.ProfileGenericStepFragment
import br.com.velrerix.presentation.profile.home.page.ProfileHomeActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** Profile flow: a member without a church starts a whole section and moves through its steps to the end. */
@RunWith(AppTestRunner::class)
class ProfileFlowSectionTest {
    private val server = StandInServer.shared()

    @Before
    fun signIn() = signInSeedUser("joao.lima@example.com", "fe2024")

    /** Starts the [index]th section (0 basic info, 2 address) from the profile home, as the member taps its button. */
    private fun startSection(index: Int): ProfileFlowActivity {
        val home = Robolectric.buildActivity(ProfileHomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.rv_profile_flows)!!
        waitUntil { (list.adapter?.itemCount ?: 0) == 3 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        // The section's own action button starts the flow at the section's first step, not at a
        // single step.
        list.getChildAt(index).findViewById<View>(R.id.flow_action)!!.performClick()
        return Robolectric.buildActivity(ProfileFlowActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    /** The step on screen: the last one added. */
    private fun step(flow: ProfileFlowActivity): View {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return flow.supportFragmentManager.fragments.filterIsInstance<ProfileGenericStepFragment>().last().requireView()
    }

    private fun next(flow: ProfileFlowActivity) = step(flow).findViewById<View>(R.id.next_button)!!.performClick()

    @Test
    fun movesForwardThroughTheSectionChoosesAChurchAndSendsAll() {
        val flow = startSection(2)
        step(flow).findViewById<EditText>(R.id.cep)!!.setText("01001-000")
        // The CEP lookup fills the street, and the test waits for it before going on.
        waitUntil { step(flow).findViewById<EditText>(R.id.address)!!.text.toString() == "Praça da Sé" }
        step(flow).findViewById<EditText>(R.id.address_number)!!.setText("7")
        next(flow)

        // Place of birth, by the state's letters.
        waitUntil { step(flow).findViewById<View>(R.id.profile_custom_view_nationality) != null }
        step(flow).findViewById<EditText>(R.id.profile_custom_view_nationality)!!.setText("SP")
        next(flow)

        // The church: the list comes from the server, the search narrows it, a tap chooses.
        waitUntil { step(flow).findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 3 }
        val churches = step(flow).findViewById<RecyclerView>(R.id.recycler_view)!!
        val search = step(flow).findViewById<EditText>(R.id.search_edit_text)!!
        // A search that matches no church says so.
        search.setText("Paróquia do Norte")
        assertEquals(0, churches.adapter!!.itemCount)
        assertEquals(View.VISIBLE, step(flow).findViewById<View>(R.id.empty_view_container)!!.visibility)
        search.setText("vila")
        assertEquals(1, churches.adapter!!.itemCount)
        assertEquals(View.GONE, step(flow).findViewById<View>(R.id.empty_view_container)!!.visibility)
        // The filtered list is laid out so its single row exists as a child that can be clicked.
        churches.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        churches.layout(0, 0, 1080, 2000)
        churches.getChildAt(0).performClick()
        next(flow)

        waitUntil { flow.isFinishing }
        val member = server.find("members", 2)!!
        assertEquals("Praça da Sé", member["address"].asString)
        // The state letters "SP" typed earlier are stored as the state's full name.
        assertEquals("São Paulo", member["place_of_birth"].asString)
        assertEquals("Congregação Vila Nova", member["tertiary_group"].asJsonObject["name"].asString)
        // The chosen church is stored both as the `tertiary_group` object and as the flat
        // `tertiarygroup_name` field.
        assertEquals("Congregação Vila Nova", member["tertiarygroup_name"].asString)
    }

    @Test
    fun movesForwardThroughTheBasicInfoJumpingThePhone() {
        val flow = startSection(0)
        step(flow).findViewById<EditText>(R.id.profile_custom_view_text)!!.setText("João Pedro Lima")
        next(flow)
        // The e-mail step comes filled with the account's e-mail, so the test just waits for it
        // and moves on.
        waitUntil { step(flow).findViewById<EditText>(R.id.profile_custom_view_text)?.text.toString() == "joao.lima@example.com" }
        next(flow)
        // The phone is optional: it is jumped.
        waitUntil { step(flow).findViewById<View>(R.id.phone_number_input) != null }
        // The jump button skips the optional phone step and goes to the date step.
        step(flow).findViewById<View>(R.id.jump_button)!!.performClick()
        waitUntil { step(flow).findViewById<View>(R.id.date_input) != null }
        // The date is not typed: the birthday checked at the end is the one already on the
        // member's profile.
        next(flow)
        waitUntil { step(flow).findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 2 }
        val choices = step(flow).findViewById<RecyclerView>(R.id.recycler_view)!!
        choices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        choices.layout(0, 0, 1080, 2000)
        // The choice at index 1 is "Masculino", and it is stored as "M".
        assertEquals("Masculino", (choices.getChildAt(1) as android.widget.TextView).text.toString())
        choices.getChildAt(1).performClick()
        next(flow)

        waitUntil { flow.isFinishing }
        val member = server.find("members", 2)!!
        assertEquals("João Pedro Lima", member["full_name"].asString)
        assertEquals("1995-09-30", member["birthday"].asString)
        assertEquals("M", member["gender"].asString)
    }
}
