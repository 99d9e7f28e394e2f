/*
 * Drives the kids home, detail and registration view models, each taken from the running Koin
 * context, with a user signed in before every test. States are read through UiState: a lambda
 * casts to UiState.Processed and yields its data, or null while the state is anything else. The
 * registration test feeds KidsFormChange events to the new-kid view model and checks the form and
 * restriction validators. It then sends NoChange while a collector gathers uiStateFlow emissions,
 * and reads both the saved kid and the server's kids collection.
 */
package br.com.velrerix.presentation.kids

import app.kids.edit.KidsFormChange
import app.ui.model.UiState
import br.com.velrerix.domain.model.kids.Gender
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.domain.model.kids.Kinship
import br.com.velrerix.presentation.kids.screens.detail.KidsDetailViewModel
import br.com.velrerix.presentation.kids.screens.home.KidsHomeViewModel
import br.com.velrerix.presentation.kids.screens.new_.KidsNewViewModel
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.KidsTesting
import br.com.velrerix.testing.KidsTesting.awaitValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import paging.PagedList
import session.SessionManager
import stubs.server.StandInServer

/** The kids screens' view models, from the app's Koin modules, against the stand-in server. */
@RunWith(AppTestRunner::class)
class KidsViewModelsTest {
    /**
     * Resolves T by its reified type from the global Koin container, so each call returns whatever
     * that container is set up to give for the type.
     */
    private inline fun <reified T : Any> viewModel(): T = GlobalContext.get().get()

    @Before
    fun signIn() = KidsTesting.signIn()

    /**
     * Starts collecting on the main dispatcher into a list that is returned at once; items land in
     * it only as the flow emits, so callers read it inside a wait rather than right away.
     */
    private fun <T> events(flow: Flow<T>): List<T> = mutableListOf<T>().also { list ->
        CoroutineScope(Dispatchers.Main).launch { flow.collect { list += it } }
    }

    /**
     * Loads kid 1 through its own lookup of the detail view model and returns the data once
     * kidState is Processed; any other state makes the lambda give null.
     */
    private fun seedKid(): Kid = viewModel<KidsDetailViewModel>().run {
        loadKid(1)
        awaitValue { (kidState.value as? UiState.Processed)?.data }
    }

    @Test
    fun homeListsTheGuardiansKidsAndKeepsTheKidsSettings() {
        val home = viewModel<KidsHomeViewModel>()
        val kids = awaitValue { (home.getKidsList().value as? UiState.Processed<PagedList<Kid>>)?.data }
        assertEquals(listOf("Lucas Souza"), kids.items.map { it.fullName })
        // The church's setting (on in the seed) is kept for the kid form and the detail.
        awaitValue { SessionManager.getInstance().getBoolean("CHECK_IN_CHECK_OUT_AUTHORIZED_CHILDREN", false).takeIf { it } }
    }

    @Test
    fun detailShowsTheKidGuardiansAndHistoryDates() {
        val detail = viewModel<KidsDetailViewModel>()
        val kid = seedKid()
        assertEquals(listOf("Maria Souza", "Pedro Souza"), kid.relatives!!.map { it.fullName })
        val visit = kid.classroomHistory!!.single()
        assertEquals("06/12/2026", detail.getClassroomDate(visit.checkIn!!.classroom!!.startDate))
        assertEquals("11:02", detail.getDateTime(visit.checkOut!!.validatedDatetime))
        // A string that does not parse gives null instead of throwing.
        assertNull(detail.getDateTime("not a date"))
    }

    @Test
    fun registersAKidOnlyOnceEveryFieldIsValid() {
        val form = viewModel<KidsNewViewModel>()
        // Passing null starts the form with no kid loaded.
        form.loadKid(null)
        // An empty name is refused with a message on that field.
        assertFalse(form.checkKidForm())
        assertTrue(form.hasNameError)
        form.onEvent(KidsFormChange.NameChanged("Ana Souza"))
        // The birthdate is entered as eight digits ordered day, month, year, and the saved kid
        // below carries it reordered year first with dashes.
        form.onEvent(KidsFormChange.BirthdateChanged("01052020"))
        form.onEvent(KidsFormChange.GenderChanged(Gender.FEMALE))
        form.onEvent(KidsFormChange.KinshipChanged(Kinship.MOTHER))
        assertTrue(form.checkKidForm())
        // A restriction switched on needs its text.
        form.onEvent(KidsFormChange.HasAllergyChanged(true))
        assertFalse(form.checkRestrictions())
        form.onEvent(KidsFormChange.AllergyObservationsChanged("Lactose"))
        assertTrue(form.checkRestrictions())

        // Collection starts before NoChange is sent, so the states the save emits land in results.
        val results = events(form.uiStateFlow)
        // Sending NoChange is what starts the save in this test; awaitValue then watches the last
        // collected state until it is Processed.
        form.onEvent(KidsFormChange.NoChange)
        val saved = awaitValue { (results.lastOrNull() as? UiState.Processed)?.data }
        assertEquals("2020-05-01", saved.birthdate)
        // The single relative saved is the kinship chosen above, marked as the main one.
        assertEquals(true, saved.relatives!!.single().isMain)
        // Counting the server's kids collection checks that the save reached the server, not only
        // the view model's state.
        assertEquals(2, StandInServer.shared().collection("kids").size)
    }
}
