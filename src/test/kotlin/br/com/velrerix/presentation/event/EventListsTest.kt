/*
 * Checks the event lists' view models and ListEventUseCase, each taken from Koin's GlobalContext
 * with the parameters the screens pass. Loads post their results to LiveData, so awaitValue idles
 * the main looper and polls until a condition holds. The tests cover paging of the upcoming list,
 * narrowing the all-events list with filters and removing one, and the use case refusing two
 * period filters. They also cover the filter screen's categories and selection, and the
 * highlighted carousel.
 */
package br.com.velrerix.presentation.event

import android.os.Looper
import androidx.lifecycle.LiveData
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.usecase.event.ListEventUseCase
import br.com.velrerix.presentation.event.fragments.event_highlighted.EventHighlightedState
import br.com.velrerix.presentation.event.fragments.event_list.EventListFragmentViewModel
import br.com.velrerix.presentation.event.fragments.event_list.EventListType
import br.com.velrerix.presentation.event.model.EventCategoryFilterModel
import br.com.velrerix.presentation.event.pages.filter.EventFilter
import br.com.velrerix.presentation.event.pages.filter.EventFilterType
import br.com.velrerix.presentation.event.pages.filter.EventListFilterViewModel
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.testing.AppTestRunner
import entity.OrderEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Shadows.shadowOf
import paging.PagedList

/** The event lists' view models as the screens get them from Koin, against the stand-in server. */
@RunWith(AppTestRunner::class)
class EventListsTest {
    /**
     * A getter, so each use reads whichever Koin context is current at that moment.
     */
    private val koin get() = GlobalContext.get()

    /** Runs the main looper until [done] holds (the view models load on a background thread). */
    private fun <T> LiveData<T>.awaitValue(done: (T?) -> Boolean): T? {
        // At most 200 rounds with 20 ms sleeps, about 4 seconds of waiting, before failing with
        // the last value seen; done also gets null before any value arrives.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done(value)) return value
            Thread.sleep(20)
        }
        throw AssertionError("no answer: $value")
    }

    /**
     * Throws a ClassCastException unless the data is a PagedList of OrderEntity.
     */
    private fun titles(page: Any?) = (page as PagedList<*>).items.map { (it as OrderEntity).title }

    @Test
    fun upcomingListShowsTheNextEventsInStartOrderAndPagesOn() {
        // parametersOf hands the list type to the view model's Koin definition.
        val viewModel = koin.get<EventListFragmentViewModel> { parametersOf(EventListType.NEXT_EVENTS) }
        viewModel.fetchData(emptyList())
        // Any settled status ends the wait, so an ERROR or EMPTY_RESPONSE reaches the title check
        // and fails there.
        val state = viewModel.resultState.awaitValue { it != null && it.status != Status.LOADING }!!
        // The live study and the past prayer meeting are left out.
        assertEquals(listOf("Culto de Celebração", "Conferência de Jovens", "Retiro de Casais", "Noite de Louvor"), titles(state.data))

        viewModel.loadMore()
        // The next page starts after the first 15: there is none.
        assertEquals(Status.EMPTY_RESPONSE, viewModel.resultState.awaitValue { it?.status != Status.SUCCESS }!!.status)
        // The offset has moved on by one page size: 0 + 15.
        assertEquals(15L, viewModel.meta.value!!.offset)
    }

    @Test
    fun filtersNarrowTheListAndTwoPeriodsAreRefused() {
        val viewModel = koin.get<EventListFragmentViewModel> { parametersOf(EventListType.ALL_EVENTS) }
        // Both filters apply at once: category 1 together with WITH_SUBSCRIPTION leaves two
        // events.
        viewModel.fetchData(listOf(EventFilter(1, "Jovens", EventFilterType.CATEGORY), EventFilter(type = EventFilterType.WITH_SUBSCRIPTION)))
        val state = viewModel.resultState.awaitValue { it != null && it.status != Status.LOADING }!!
        assertEquals(listOf("Conferência de Jovens", "Noite de Louvor"), titles(state.data))

        // Dropping the category keeps WITH_SUBSCRIPTION, so one more event comes back, three in
        // all.
        viewModel.removeFilter(EventFilter(1, "Jovens", EventFilterType.CATEGORY))
        viewModel.resultState.awaitValue { it != null && it.status != Status.LOADING }
        assertEquals(listOf("Conferência de Jovens", "Retiro de Casais", "Noite de Louvor"), titles(viewModel.resultState.value!!.data))

        val refused = runBlocking {
            // Called inside runBlocking, so the test gets the use case's Result directly for
            // offset 0 and 15 items; TODAY and THIS_WEEK are both period filters.
            koin.get<ListEventUseCase>().listEvents(0, 15, listOf(EventFilter(type = EventFilterType.TODAY), EventFilter(type = EventFilterType.THIS_WEEK)))
        }
        // The cast throws if the call did not return Result.Error.
        assertTrue((refused as Result.Error).error is ListEventUseCase.MoreThenOneDataFilterThrowable)
    }

    @Test
    fun filterScreenOffersTheServersCategoriesAndReturnsTheChosenFilters() {
        val viewModel = koin.get<EventListFilterViewModel>()
        // Preselects category 2 and a DATE filter whose name is the date text.
        viewModel.selectFilters(listOf(EventFilter(2, "Cultos", EventFilterType.CATEGORY), EventFilter(null, "25/12/2030", EventFilterType.DATE)))
        val state = viewModel.getResultState().awaitValue { it?.status == Status.SUCCESS }!!
        // The result data mixes item kinds; only the category models are kept.
        val categories = (state.data as List<*>).filterIsInstance<EventCategoryFilterModel>()
        assertEquals(listOf("Jovens", "Cultos", "Família"), categories.map { it.name })
        assertEquals(listOf(false, true, false), categories.map { it.selected.value })

        viewModel.getFeatureFilters().first().update()
        // update() on the first feature filter adds WITH_SUBSCRIPTION after the preselected ones,
        // and the DATE filter comes back with its fourth field set to the same date text.
        assertEquals(
            listOf(
                EventFilter(2, "Cultos", EventFilterType.CATEGORY),
                EventFilter(null, "25/12/2030", EventFilterType.DATE, "25/12/2030"),
                EventFilter(null, null, EventFilterType.WITH_SUBSCRIPTION),
            ),
            viewModel.getSelectedFilters(),
        )
        viewModel.clearSelections()
        assertEquals(emptyList<EventFilter>(), viewModel.getSelectedFilters())
    }

    @Test
    fun highlightedCarousel() {
        // awaitValue throws if SUCCESS never comes; the titles are then read from the separate
        // items LiveData.
        val highlighted = koin.get<EventHighlightedState>()
        highlighted.fetchData()
        highlighted.resultState.awaitValue { it?.status == Status.SUCCESS }
        assertEquals(listOf("Culto de Celebração", "Conferência de Jovens"), highlighted.items.value!!.map { it.title })

    }
}
