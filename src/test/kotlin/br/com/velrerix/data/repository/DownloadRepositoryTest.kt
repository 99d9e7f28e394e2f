/*
 * Calls the download use cases the way the screens do, through Koin against StandInServer, reading
 * each observed flow once with first() inside runBlocking. FilteredDownloadsUseCase lists the root
 * or one folder. DownloadSearchUseCase filters by category or text and pages. DownloadByIdUseCase
 * maps a detail's type, extension, file, related items and groups. DownloadsByCategoryUseCase
 * withholds a subscription-limited file until a plan is passed, and refuses a plan at its limit.
 */
package br.com.velrerix.data.repository

import app.download.usecases.DownloadByIdUseCase
import app.download.usecases.DownloadSearchUseCase
import app.download.usecases.DownloadsByCategoryUseCase
import app.download.usecases.FilteredDownloadsUseCase
import br.com.velrerix.domain.model.download.DownloadType
import br.com.velrerix.domain.model.download.FileExtension
import br.com.velrerix.testing.AppTestRunner
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import retrofit2.HttpException

/** The download use cases as the screens call them, through the app's Koin modules, against the stand-in server. */
@RunWith(AppTestRunner::class)
class DownloadRepositoryTest {
    /**
     * A getter, so each use case is looked up in the current global Koin container.
     */
    private val koin get() = GlobalContext.get()

    @Test
    fun homeSummaryHoldsTheRootFilesAndFoldersAndAFolderItsOwn() = runBlocking {
        // A null third argument gives the root listing, with its files and folders.
        val home = koin.get<FilteredDownloadsUseCase>().observeFilteredDownloads(15, 0, null, null).first()
        assertEquals(listOf(1, 2, 3, 4), home.items.map { it.id })
        assertEquals(listOf("Células"), home.folders.map { it.title })
        // Passing 1L as the third argument gives that folder's own files instead of the root's.
        val folder = koin.get<FilteredDownloadsUseCase>().observeFilteredDownloads(15, 0, 1L, null).first()
        assertEquals(listOf("Roteiro da célula"), folder.files.map { it.title })
    }

    @Test
    fun searchAndCategoriesFilterAndPage() = runBlocking {
        val search = koin.get<DownloadSearchUseCase>()
        // With a first argument of 2 and category 1, ids 1 and 3 come back while totalCount still
        // reports all 4 matches, so paging trims the items but not the count.
        val page = search.observeSearchResults(2, 0, null, listOf(1), null).first()
        assertEquals(listOf(1, 3), page.items.map { it.id })
        assertEquals(4L, page.pageInfo.totalCount)
        // An upper-case search term still matches the title.
        assertEquals(listOf("Cifras do louvor"), search.observeSearchResults(15, 0, "CIFRAS", null, null).first().items.map { it.title })
    }

    @Test
    fun detailMapsTypesExtensionsColourAndRelated() = runBlocking {
        val guide = koin.get<DownloadByIdUseCase>().observeDownload(1).first()
        assertEquals(FileExtension.PDF, guide.fileExtension)
        assertEquals(DownloadType.FILE, guide.downloadType)
        assertTrue(guide.file!!.uri.endsWith("files/download/guia-estudo.pdf"))
        // Related downloads are mapped into moreDownloads in the order the server gives.
        assertEquals(listOf(3, 4, 5), guide.moreDownloads.map { it.id })
        assertEquals(listOf("Jovens"), guide.smallGroups!!.map { it.name })
        val link = koin.get<DownloadByIdUseCase>().observeDownload(3).first()
        assertEquals(DownloadType.LINK, link.downloadType)
        // A link-type download maps to FileExtension.NONE.
        assertEquals(FileExtension.NONE, link.fileExtension)
    }

    @Test
    fun aLimitedDownloadKeepsOnlyItsPlansUntilOneIsPicked() = runBlocking {
        val count = koin.get<DownloadsByCategoryUseCase>()
        // With true as the second argument, the download comes back limited, with no file, listing
        // the plans to choose from.
        val limited = count.observeDownloads(4, true).first()
        assertTrue(limited.isSubscriptionLimited)
        assertNull(limited.file)
        assertEquals(listOf("Plano Semente", "Plano Colheita"), limited.subscriptionsList!!.map { it.title })
        // A third argument of 1 picks a plan, and the file comes back unlocked.
        val counted = count.observeDownloads(4, false, 1).first()
        assertFalse(counted.isSubscriptionLimited)
        assertTrue(counted.file!!.uri.endsWith("romanos.pdf"))
        // A plan already at its limit is refused.
        val refused = runCatching { count.observeDownloads(4, false, 2).first() }.exceptionOrNull()
        // runCatching catches the failure so the HttpException's status code can be checked; plan
        // 2 gets 403.
        assertEquals(403, (refused as HttpException).code())
    }
}
