/*
 * Runs the preach use cases from Koin's global container against StandInServer, reading each flow
 * once with first() inside runBlocking. ListDallatixSeriesUseCase is checked with type, category
 * and text filters. UpdatePreachPlayUseCase sends a play, and ViewPreachUseCase and the series
 * list then read back its progress. SavePreachFilterListUseCase and GetPreachFilterListUseCase
 * round-trip the chosen filters on the device.
 */
package br.com.velrerix.data.repository

import app.dallatix.player.DallatixPlay
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.dallatix.DallatixCategory
import br.com.velrerix.domain.model.dallatix.DallatixPlayMedia
import br.com.velrerix.domain.model.filter.DateFilter
import br.com.velrerix.domain.model.filter.Filter
import br.com.velrerix.domain.model.filter.FilterType
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.PreachCategoryEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import preachusecase.ListDallatixSeriesUseCase
import usecase.GetPreachFilterListUseCase
import usecase.SavePreachFilterListUseCase
import usecase.UpdatePreachPlayUseCase
import usecase.ViewPreachUseCase
import java.util.Date

/** The preach use cases through the app's Koin modules against the stand-in server. */
@RunWith(AppTestRunner::class)
class DallatixRepositoryTest {
    /**
     * A getter, not a stored value, so each access reads GlobalContext as it is at that moment.
     */
    private val koin get() = GlobalContext.get()

    private fun series(vararg tags: Filter<Any>, search: String? = null) = runBlocking {
        // Passes the positional arguments unchanged except search and tags, and returns only the
        // ids of the first emitted page.
        koin.get<ListDallatixSeriesUseCase>()(10, 0, null, false, false, false, search, false, null, tags.toList()).first().items.map { it.id }
    }

    @Test
    fun filtersBecomeTheSeriesQuery() {
        assertEquals(listOf(1, 2, 3), series())
        assertEquals(listOf(1, 2), series(Filter(FilterType.VIDEO, null)))
        assertEquals(listOf(3), series(Filter(FilterType.DALLATIX, null)))
        assertEquals(listOf(2, 3), series(PreachCategoryEntity(DallatixCategory(2, "Fé"))))
        // An upper-case search term still finds series 2.
        assertEquals(listOf(2), series(search = "FÉ EM"))
    }

    @Test
    fun aPlaySentGivesThePreachAndSeriesTheirProgress() = runBlocking {
        signInSeedUser()
        // A play of 50 out of 200 for the audio media.
        val result = koin.get<UpdatePreachPlayUseCase>()(1, DallatixPlay(200, 50, DallatixPlayMedia.AUDIO))
        assertTrue(result is Result.Success)
        val preach = koin.get<ViewPreachUseCase>().execute(1).first()
        // 50 / 200 gives the preach 25 percent.
        assertEquals(25.0, preach.percent!!, 0.01)
        assertEquals(50, preach.getMediaProgress(DallatixPlayMedia.AUDIO)!!.currentTime)
        // Only the media that was played gets progress; video stays null.
        assertNull(preach.getMediaProgress(DallatixPlayMedia.VIDEO))
        // Differs from series() only in the fifth argument, true, which here leaves only series 1,
        // the one with progress.
        val played = koin.get<ListDallatixSeriesUseCase>()(10, 0, null, false, true, false, null, false, null, emptyList()).first().items
        assertEquals(listOf(1), played.map { it.id })
        // The series reports 12.5, half of the preach's 25.
        assertEquals(12.5, played.single().percent!!, 0.01)
    }

    @Test
    fun aPlayPastItsEndIsRefused() = runBlocking {
        signInSeedUser()
        // A current time of 150 beyond a length of 100 comes back as Result.Error rather than
        // being stored.
        val result = koin.get<UpdatePreachPlayUseCase>()(1, DallatixPlay(100, 150, DallatixPlayMedia.AUDIO))
        assertTrue(result is Result.Error)
    }

    @Test
    fun chosenFiltersAreKeptOnTheDevice() {
        // A fixed Date, so the value read back can be compared with equals.
        val day = Date(1_700_000_000_000)
        koin.get<SavePreachFilterListUseCase>()(listOf(Filter(FilterType.AUDIO, null), PreachCategoryEntity(DallatixCategory(3, "Missões")), DateFilter(day)))
        val kept = koin.get<GetPreachFilterListUseCase>()()
        // Filters come back in the order saved, and PreachCategoryEntity reads back with type
        // CATEGORY.
        assertEquals(listOf(FilterType.AUDIO, FilterType.CATEGORY, FilterType.DATE), kept.map { it.type })
        assertEquals(DallatixCategory(3, "Missões"), kept[1].value)
        assertEquals(day, kept[2].value)
    }
}
