/*
 * Takes the search view models from the running Koin container: a series search that saves a typed
 * term after a delay, and two history view models built with different SearchTypes. The test types
 * terms, waits for the preaches history to grow, and then checks deduplication, newest-first
 * order, separation by type and clearing.
 */
package br.com.velrerix.presentation.search

import android.os.Looper
import br.com.velrerix.domain.model.search.Search
import br.com.velrerix.domain.model.search.SearchType
import br.com.velrerix.presentation.dallatix.pages.search.DallatixSeriesSearchViewModel
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Shadows.shadowOf

/** The recent searches kept on the device, as the preach search and its history list use them. */
@RunWith(AppTestRunner::class)
class SearchHistoryTest {
    private val koin get() = GlobalContext.get()

    /**
     * Each SearchParams carries the type to show and a click listener that does nothing, since the
     * test never taps an entry.
     */
    private fun history(type: SearchType): SearchViewModel = koin.get {
        parametersOf(SearchParams(type, object : SearchItemListener {
            override fun onItemClick(entity: Search) {}
        }))
    }

    @Test
    fun aSearchLeftForThreeSecondsIsKeptOnceNewestFirstAndPerType() {
        val search = koin.get<DallatixSeriesSearchViewModel>()
        val preaches = history(SearchType.PREACHES)
        val downloads = history(SearchType.DOWNLOADS)
        // Empty observers keep these LiveData active. A derived LiveData computes its value only
        // while it is observed.
        preaches.searchList.observeForever {}
        downloads.searchList.observeForever {}
        preaches.hasResults.observeForever {}
        // An empty search is never kept.
        search.saveSearchAfterDelay("")
        search.saveSearchAfterDelay("família")
        waitUntil { preaches.searchList.value?.size == 1 }
        search.saveSearchAfterDelay("fé")
        waitUntil { preaches.searchList.value?.size == 2 }
        search.saveSearchAfterDelay("família")
        // The repeated term does not change the list size, so there is nothing to wait on. The
        // test sleeps past the three-second delay and then idles the main looper to deliver any
        // update.
        Thread.sleep(3500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("família", "fé"), preaches.searchList.value!!.map { it.text })
        assertEquals(true, preaches.hasResults.value)
        assertEquals(emptyList<Search>(), downloads.searchList.value)
        preaches.clearSearchHistory()
        waitUntil { preaches.searchList.value?.isEmpty() == true }
        assertEquals(false, preaches.hasResults.value)
    }
}
