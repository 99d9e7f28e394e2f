package br.com.velrerix.presentation.dallatix

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.dallatix.pages.dallatix_detail.DallatixDetailActivity
import br.com.velrerix.presentation.dallatix.pages.dallatix_home.DallatixHomeActivity
import br.com.velrerix.presentation.dallatix.pages.dallatix_series_detail.DallatixSeriesDetailActivity
import br.com.velrerix.presentation.dallatix.pages.search.DallatixSeriesSearchActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The preaches screens as a user opens them, against the stand-in server. */
@RunWith(AppTestRunner::class)
class DallatixScreensTest {

    /** The texts on screen (visible views only), after laying the screen out on a tall display. */
    private fun Activity.texts(): List<String> {
        val root = window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 6000)
        fun collect(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is EditText -> emptyList()
            view is TextView -> listOf(view.text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { collect(view.getChildAt(it)) }
            else -> emptyList()
        }
        return collect(root)
    }

    private fun Activity.waitFor(done: (List<String>) -> Boolean) {
        try {
            waitUntil { done(texts()) }
        } catch (e: AssertionError) {
            throw AssertionError("timed out; on screen: ${texts()}")
        }
    }

    private fun Activity.tap(text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text && view.visibility == View.VISIBLE -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var view = find(window.decorView) ?: throw AssertionError("no \"$text\" on screen: ${texts()}")
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun homeShowsCategoryChipsAndSectionsAndAChipHidesTheSectionsBeforeIt() {
        val home = Robolectric.buildActivity(DallatixHomeActivity::class.java).setup().get()
        home.waitFor { it.containsAll(listOf("Missões", "Destaques", "A fé que vence", "Adicionadas recentemente", "Ide por todo o mundo")) }
        val texts = home.texts()
        assertEquals(listOf("Todas", "Família", "Fé", "Missões"), texts.dropWhile { it != "Todas" }.take(4))
        // The small group section starts on the first group and lists its series.
        home.waitFor { it.contains("Seleção para Jovens") }
        // No series was played yet: the recently played list is empty.
        assertTrue(home.texts().contains("Nenhuma série encontrada."))
        // "Caminhos da fé" stands in the category Fé, before Missões: that section goes.
        val shown = home.texts().count { it == "Caminhos da fé" }
        home.tap("Missões")
        home.waitFor { texts -> texts.count { it == "Caminhos da fé" } == shown - 1 }
        assertTrue(home.texts().contains("Ide por todo o mundo"))
    }

    @Test
    fun aSeriesOpensItsDetailOrItsOnlyPreachAndItsProgressComesBack() {
        signInSeedUser()
        val home = Robolectric.buildActivity(DallatixHomeActivity::class.java).setup().get()
        home.waitFor { it.contains("Caminhos da fé") }
        home.tap("Caminhos da fé")
        val opened = shadowOf(home).nextStartedActivityForResult
        assertEquals(DallatixSeriesDetailActivity::class.java.name, opened.intent.component!!.className)
        home.tap("Ide por todo o mundo")
        val abstract = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(DallatixDetailActivity::class.java.name, abstract.component!!.className)
        assertEquals(4, abstract.getIntExtra(DallatixDetailActivity.DALLATIX_ID, 0))

        val detail = Robolectric.buildActivity(DallatixSeriesDetailActivity::class.java, opened.intent).setup().get()
        detail.waitFor { it.contains("Estudos sobre a fé em tempos difíceis.") }
        assertTrue(detail.texts().containsAll(listOf("Caminhos da fé", "Pra. Lúcia Prado", "Fé", "A fé que vence", "Compartilhar")))
        detail.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
    }

    @Test
    fun searchListsTheSeriesTypedAndKeepsTheSearchAmongTheRecentOnes() {
        val search = Robolectric.buildActivity(DallatixSeriesSearchActivity::class.java).setup().get()
        // Nothing typed: no request, the empty state and no recent searches yet.
        search.waitFor { it.contains("Nenhuma série encontrada.") }
        assertFalse(search.texts().contains("Buscas recentes"))
        search.findViewById<EditText>(R.id.dallatix_search_text)!!.setText("família")
        search.waitFor { it.contains("Família no altar") }
        assertFalse(search.texts().contains("Caminhos da fé"))
        assertTrue(search.findViewById<Button>(R.id.dallatix_search_clear)!!.visibility == View.VISIBLE)
        Thread.sleep(3300)
        search.findViewById<Button>(R.id.dallatix_search_clear)!!.performClick()
        search.waitFor { it.containsAll(listOf("Buscas recentes", "família")) }
        search.tap("família")
        search.waitFor { it.contains("Família no altar") }
    }
}
