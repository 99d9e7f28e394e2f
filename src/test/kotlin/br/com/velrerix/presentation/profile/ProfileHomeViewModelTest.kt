/*
 * Tests the profile home view model directly. It signs the seed member in, takes the view model
 * from Koin and polls until its state is processed. It then checks each section's next type and
 * that the chat button is visible. Each section is then turned into step items by
 * ProfileFlowStepMapper with a recording listener, to check values, refused status and the blocked
 * church tap.
 */
package br.com.velrerix.presentation.profile

import android.os.Looper
import app.ui.model.UiState
import br.com.velrerix.domain.model.profile.ProfileFlow
import br.com.velrerix.models.BasicUserPerson
import br.com.velrerix.presentation.profile.home.page.ProfileHomeViewModel
import br.com.velrerix.presentation.profile.home.ui_model.ProfileFlowStepStatusUI
import br.com.velrerix.testing.AppTestRunner
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import profile.flow.ProfileFlowListener
import profile.flow.ProfileFlowStepMapper
import session.SessionManager
import stubs.server.StandInServer

/** Profile home data: the sections with their step values and refused-field status, as the screen's rows build them. */
@RunWith(AppTestRunner::class)
class ProfileHomeViewModelTest {
    /**
     * Records each `startFlow` call as a (value, selected) pair, so the church tap can be checked.
     */
    private val started = mutableListOf<Pair<String?, Boolean>>()

    @Before
    fun signIn() {
        val answer = StandInServer.shared().signIn("maria.souza@example.com", "senha123")!!
        SessionManager.getInstance().accessToken = answer["access_token"].asString
        SessionManager.getInstance().user = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            .fromJson(answer["user"], BasicUserPerson::class.java)
    }

    @Test
    fun showsTheSectionsWithValuesAndRefusedFields() {
        // Getting the view model from Koin's global container starts its load.
        val viewModel = GlobalContext.get().get<ProfileHomeViewModel>()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s, idling the main looper and sleeping 20 ms each round until the
        // state is Processed.
        while (viewModel._state.value !is UiState.Processed && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // If the deadline passed without a Processed state, the cast throws and fails the test.
        val data = (viewModel._state.value as UiState.Processed).data
        val flows = data.flowsList
        // Each section names the type that comes after it, and the last section has none.
        assertEquals(listOf("documents", "address", null), flows.map { it.nextType })
        // The chat button shows: the seed member has a pending alteration with an observation.
        assertEquals(android.view.View.VISIBLE, viewModel.chatVisibility.chatButtonVisibility.value)

        val listener = object : ProfileFlowListener {
            override fun startFlow(flow: ProfileFlow, value: String?, selected: Boolean) { started += value to selected }
        }
        val context = RuntimeEnvironment.getApplication()
        // The mapper combines one section with the member profile and reports taps to `listener`.
        val basic = ProfileFlowStepMapper(flows[0], data.memberProfile, listener).buildStepItems(context)
        assertEquals("Maria Souza", basic.first { it.key == "full_name" }.text)
        // A field that has a value and was not refused gets status NONE.
        assertEquals(ProfileFlowStepStatusUI.NONE, basic.first { it.key == "full_name" }.status)
        // The refused cellphone is marked refused.
        assertEquals(ProfileFlowStepStatusUI.REFUSED, basic.first { it.key == "cellphone" }.status)

        val documents = ProfileFlowStepMapper(flows[1], data.memberProfile, listener).buildStepItems(context)
        assertEquals("529.982.247-25", documents.first { it.key == "cpf" }.text)
        // A document step shows the stored file name as its text.
        assertEquals("RG.pdf", documents.first { it.key == "document_rg" }.text)

        // The church step shows the member's church; it is not editable, so a tap starts a blocked flow.
        val church = ProfileFlowStepMapper(flows[2], data.memberProfile, listener).buildStepItems(context)
            .first { it.key == "tertiarygroup_name" }
        assertEquals("Sede Central", church.text)
        church.onClick()
        // A blocked step's tap reports its key with `selected` false.
        assertEquals(listOf<Pair<String?, Boolean>>("tertiarygroup_name" to false), started)
    }
}
