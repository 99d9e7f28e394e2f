/*
 * Calls the nomenclature use cases the way the news screens do, taking each from the Koin context
 * on access, and checks their results against the seed news. The options use case gives the
 * categories, and the list use case gives a page of news filtered by an optional category id. The
 * label use case gives a detail flow that ends in an error for an unknown id.
 */
package br.com.velrerix.presentation.news

import br.com.velrerix.common.model.Result
import br.com.velrerix.testing.AppTestRunner
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import nomenclatureusecase.GetNomenclatureLabelUseCase
import nomenclatureusecase.GetNomenclatureListUseCase
import nomenclatureusecase.GetNomenclatureOptionsUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/** The news use cases as the screens call them, through the app's Koin modules, against the stand-in server. */
@RunWith(AppTestRunner::class)
class NewsDataTest {
    /**
     * A getter, so the current global Koin context is read at each use rather than once when the
     * class is built.
     */
    private val koin get() = GlobalContext.get()

    @Test
    fun categoriesAndPagesFilteredByCategory() = runBlocking {
        val categories = koin.get<GetNomenclatureOptionsUseCase>().execute() as Result.Success
        assertEquals(listOf("Missões", "Juventude"), categories.data.map { it.label })
        val list = koin.get<GetNomenclatureListUseCase>()
        // Arguments are language, page 0 and no category; the cast fails the test if the result is
        // not Success.
        val all = (list.execute("pt", 0, null) as Result.Success).data
        assertEquals(listOf(1, 2, 3), all.items.map { it.id })
        assertEquals(3L, all.pageInfo.totalCount)
        // Category id 2 keeps two of the three items.
        val youth = (list.execute("pt", 0, 2) as Result.Success).data
        assertEquals(listOf("Acampamento dos jovens", "Culto de ação de graças"), youth.items.map { it.page.title })
    }

    @Test
    fun detailCarriesItsSmallGroupsAndAnUnknownIdEndsTheFlowWithAnError() = runBlocking {
        val view = koin.get<GetNomenclatureLabelUseCase>()
        assertEquals(listOf("Jovens"), view.execute(1).first()?.smallGroupsNames)
        // toList collects the whole flow, so the error that ends it surfaces as an exception
        // caught by runCatching.
        assertTrue(runCatching { view.execute(99).toList() }.isFailure)
    }
}
