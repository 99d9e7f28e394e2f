/*
 * Tests the profile flow opened for a single step from the profile home in edit mode, with the
 * seed member signed in. `home` loads and lays out the section list, `rows` flattens it into step
 * rows, and `openFlowAt` taps the row with a given value and builds the flow from the intent that
 * tap started. `step` always reads the newest step fragment after idling the main looper, and
 * `next` presses its button. The tests then check validation messages, CEP lookup, phone
 * formatting, surviving a recreate and the values stored on the server.
 */
package br.com.velrerix.presentation.profile

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.profile.flow.ProfileFlowActivity
import br.com.velrerix.presentation.profile.flow.ProfileGenericStepFragment
import br.com.velrerix.presentation.profile.home.page.ProfileHomeActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import session.SessionManager
import stubs.server.StandInServer

/** Profile flow: the member edits a step from the profile home and it is sent to the server. */
@RunWith(AppTestRunner::class)
class ProfileFlowActivityTest {
    /**
     * The tests read member 1's record from this server to check what each save stored.
     */
    private val server = StandInServer.shared()

    @Before
    fun signIn() = signInSeedUser()

    /** The profile home, loaded, with its section rows laid out. */
    private fun home(): Pair<ProfileHomeActivity, RecyclerView> {
        val home = Robolectric.buildActivity(ProfileHomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.rv_profile_flows)!!
        // The home is only usable once all three sections have loaded.
        waitUntil { (list.adapter?.itemCount ?: 0) == 3 }
        // The list is laid out 20000 px tall so every section, and the step rows nested inside it,
        // exists as a child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return home to list
    }

    /** The step rows of the profile home's [list]. */
    private fun rows(list: RecyclerView) = (0 until list.childCount).flatMap { section ->
        val steps = list.getChildAt(section).findViewById<android.view.ViewGroup>(R.id.steps)!!
        (0 until steps.childCount).map { steps.getChildAt(it) }
    }

    /** Opens the flow as the profile home does when the member taps the step showing [value] (that step alone, in edit mode). */
    private fun openFlowAt(value: String): ProfileFlowActivity {
        val (home, list) = home()
        // `first` throws if no step shows `value`, which fails the test right at the lookup.
        val row = rows(list).first { it.findViewById<TextView>(R.id.step_text)!!.text.toString() == value }
        // Tapping the status view, not the row itself, is what starts the flow.
        row.findViewById<View>(R.id.step_status)!!.performClick()
        return Robolectric.buildActivity(ProfileFlowActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    /** The step on screen: the last one added. */
    private fun step(flow: ProfileFlowActivity): View {
        // Idling first lets pending fragment transactions commit, so the fragment list includes
        // the step that was just shown.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Earlier steps stay in the fragment manager, so the last ProfileGenericStepFragment is
        // the one on screen.
        return flow.supportFragmentManager.fragments.filterIsInstance<ProfileGenericStepFragment>().last().requireView()
    }

    private fun snackbar(flow: ProfileFlowActivity) =
        flow.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    private fun next(flow: ProfileFlowActivity) = step(flow).findViewById<View>(R.id.next_button)!!.performClick()

    @Test
    fun aRefusedSaveKeepsTheFlowOpen() {
        val flow = openFlowAt("12/04/1988")
        // The server refuses the save (the session has expired).
        SessionManager.getInstance().accessToken = "expired"
        // The save goes out with the replaced token, and the server refuses it.
        next(flow)
        waitUntil { snackbar(flow) != null }
        assertEquals("Não foi possível enviar os seus dados. Tente novamente.", snackbar(flow))
        // After the refusal the flow stays open, so the member can try again.
        assertFalse(flow.isFinishing)
    }

    @Test
    fun findsTheAddressByItsCepAndSendsIt() {
        val flow = openFlowAt("Praça da Sé, 100 - Sé, São Paulo - SP")
        step(flow).findViewById<EditText>(R.id.cep)!!.setText("20040-020")
        // Typing the CEP starts a lookup that fills the address and city, so the test waits for
        // the street to arrive.
        waitUntil { step(flow).findViewById<EditText>(R.id.address)!!.text.toString() == "Avenida Rio Branco" }
        assertEquals("Rio de Janeiro", step(flow).findViewById<EditText>(R.id.city)!!.text.toString())
        step(flow).findViewById<EditText>(R.id.address_number)!!.setText("156")
        next(flow)

        // The flow finishes only after the save succeeds, so the server record is checked after
        // that.
        waitUntil { flow.isFinishing }
        val member = server.find("members", 1)!!
        assertEquals("Avenida Rio Branco", member["address"].asString)
        assertEquals("156", member["address_number"].asString)
        assertEquals("Rio de Janeiro", member["city"].asJsonObject["name"].asString)
        assertEquals("RJ", member["uf"].asJsonObject["slug"].asString)
        assertEquals("20040-020", member["cep"].asString)
        // The profile home shows the new address.
        val address = rows(home().second).map { it.findViewById<TextView>(R.id.step_text)!!.text.toString() }
        assertTrue("Avenida Rio Branco, 156 - Centro, Rio de Janeiro - RJ" in address)
    }

    @Test
    fun aBrazilianCellphoneIsTakenAsTyped() {
        val flow = openFlowAt("+5511987654321")
        assertEquals("Este número é WhatsApp", step(flow).findViewById<TextView>(R.id.checkbox)!!.text.toString())
        // The number is typed without a country code and is stored with +55 in front:
        // "21998765432" becomes "+5521998765432".
        step(flow).findViewById<EditText>(R.id.phone_number_input)!!.setText("21998765432")
        next(flow)
        waitUntil { flow.isFinishing }
        assertEquals("+5521998765432", server.find("members", 1)!!["cellphone"].asString)
    }

    @Test
    fun aTurnedScreenKeepsTheStepOnceAndTheFlowGoesOn() {
        val (home, list) = home()
        rows(list).first { it.findViewById<TextView>(R.id.step_text)!!.text.toString() == "+5511987654321" }
            .findViewById<View>(R.id.step_status)!!.performClick()
        // The controller is kept so the same activity can be recreated later.
        val controller = Robolectric.buildActivity(ProfileFlowActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        step(controller.get())

        // Recreating the activity is how a screen rotation is simulated. Exactly one step fragment
        // afterwards means the restored step was not added a second time.
        val flow = controller.recreate().get()
        step(flow)
        assertEquals(1, flow.supportFragmentManager.fragments.filterIsInstance<ProfileGenericStepFragment>().size)
        step(flow).findViewById<EditText>(R.id.phone_number_input)!!.setText("21998765432")
        next(flow)
        waitUntil { flow.isFinishing }
        assertEquals("+5521998765432", server.find("members", 1)!!["cellphone"].asString)
    }

    @Test
    fun anInvalidCpfIsNotSent() {
        val flow = openFlowAt("529.982.247-25")
        val cpf = step(flow).findViewById<EditText>(R.id.profile_custom_view_cpf)!!
        // The test expects this CPF to be rejected: the error shows under the field and the stored
        // CPF is unchanged.
        cpf.setText("123.456.789-00")
        next(flow)
        assertEquals("Campo obrigatório.", step(flow).findViewById<TextView>(R.id.cpf_error)!!.text.toString())
        assertEquals("52998224725", server.find("members", 1)!!["cpf"].asString)
    }

    @Test
    fun anEmptyRgOrIssuerIsShownUnderItsFieldThenTheDocumentsAreSent() {
        val flow = openFlowAt("529.982.247-25")
        assertEquals("Sou estrangeiro", step(flow).findViewById<TextView>(R.id.checkbox)!!.text.toString())
        step(flow).findViewById<EditText>(R.id.profile_custom_view_cpf)!!.setText("529.982.247-25")
        // Each press of next reports one missing field at a time: the RG first, then, once the RG
        // is filled, its issuer.
        next(flow)
        assertEquals("Campo obrigatório.", step(flow).findViewById<TextView>(R.id.rg_error)!!.text.toString())
        step(flow).findViewById<EditText>(R.id.rg)!!.setText("987654321")
        next(flow)
        assertEquals("", step(flow).findViewById<TextView>(R.id.rg_error)!!.text.toString())
        assertEquals("Campo obrigatório.", step(flow).findViewById<TextView>(R.id.rg_issuer_error)!!.text.toString())
        step(flow).findViewById<EditText>(R.id.rg_issuer)!!.setText("DETRAN")
        step(flow).findViewById<EditText>(R.id.profile_custom_view_rg_district)!!.setText("RJ")
        next(flow)

        waitUntil { flow.isFinishing }
        val member = server.find("members", 1)!!
        assertEquals("987654321", member["rg"].asString)
        assertEquals("DETRAN", member["document_issuer"].asString)
        // The state letters typed in the district field are stored as the `slug` of `rg_uf`.
        assertEquals("RJ", member["rg_uf"].asJsonObject["slug"].asString)
    }
}
