/*
 * Checks the profile use cases end to end, resolving each one from the running Koin container and
 * running it against StandInServer. signIn runs before every test: it signs in on the server and
 * copies the returned access token and user into the SessionManager singleton, so the use cases
 * start with a session. The first test reads the member profile, sends a partial update, reads the
 * profile again and then checks the section progress flows. The second test looks up postal codes
 * and the list of states.
 */
package br.com.velrerix.data.repository

import app.catalog.usecase.FetchDetailUseCase
import app.catalog.usecase.StateListUseCase
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.usecase.member.GetMemberProfileUseCase
import br.com.velrerix.domain.usecase.member.UpdateMemberProfileUseCase
import br.com.velrerix.domain.usecase.profile.GetProfileFlowsUseCase
import br.com.velrerix.models.BasicUserPerson
import br.com.velrerix.testing.AppTestRunner
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import session.SessionManager
import stubs.server.StandInServer

/** The profile data use cases as the screens call them, through the app's Koin modules, against the stand-in server. */
@RunWith(AppTestRunner::class)
class ProfileRepositoriesTest {
    /**
     * A getter rather than a stored value, so each access reads GlobalContext at call time, after
     * the runner has started Koin.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun signIn() {
        // The !! fails every test here if the server refuses the credentials.
        val answer = StandInServer.shared().signIn("maria.souza@example.com", "senha123")!!
        SessionManager.getInstance().accessToken = answer["access_token"].asString
        // LOWER_CASE_WITH_UNDERSCORES makes Gson match a field such as fullName to the key
        // full_name in the user JSON.
        SessionManager.getInstance().user = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            .fromJson(answer["user"], BasicUserPerson::class.java)
    }

    @Test
    fun updatesTheMemberAndItsSectionProgress() = runBlocking {
        // first() takes only the first emission, and the cast throws if that emission is anything
        // but Result.Success, which fails the test.
        val profile = (koin.get<GetMemberProfileUseCase>()().first() as Result.Success).data
        assertEquals("Maria Souza", profile.full_name)
        assertEquals("Sede Central", profile.tertiarygroup_name)
        assertEquals(listOf("cellphone"), profile.pending_alteration!!.refusedFields)
        assertEquals("church", profile.pending_alteration!!.observations!!.single().from)

        // gender is sent as a null value, and the flows below count it as unfilled. uf is sent as
        // a resource URI and is read back after the reload as the slug RJ.
        val update = koin.get<UpdateMemberProfileUseCase>()(hashMapOf("gender" to null, "uf" to "/api/v1/state/19/")).first()
        assertTrue(update is Result.Success)
        val changed = (koin.get<GetMemberProfileUseCase>()().first() as Result.Success).data
        assertEquals("RJ", changed.uf!!.slug)

        // The basic info section lost its gender: 4 of 5 steps are filled in.
        val flows = koin.get<GetProfileFlowsUseCase>().getProfileFlows().first()
        // The sections come back in this fixed order, and the indexes below rely on it.
        assertEquals(listOf("basic_info", "documents", "address"), flows.map { it.section })
        assertEquals(0.8f, flows[0].progress)
        assertEquals(3, flows[2].totalSections)
    }

    @Test
    fun findsTheAddressOfACepAndRefusesAnUnknownOne() = runBlocking {
        // The code is given with its hyphen. The answer carries the street and the state as a URI,
        // not as a slug.
        val address = (koin.get<FetchDetailUseCase>().fetchDetail("01001-000") as Result.Success).data
        assertEquals("Praça da Sé", address.address)
        assertEquals("/api/v1/state/25/", address.stateUri)
        // An unknown code comes back as Result.Error instead of throwing.
        assertTrue(koin.get<FetchDetailUseCase>().fetchDetail("99999-999") is Result.Error)
        val states = (koin.get<StateListUseCase>().getStates(0, 0) as Result.Success).data
        // Only the presence of SP is checked, not the number of states.
        assertTrue(states.items.any { it.slug == "SP" })
    }
}
