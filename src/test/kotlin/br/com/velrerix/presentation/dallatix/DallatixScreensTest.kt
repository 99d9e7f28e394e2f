/*
 * Robolectric tests of the preaches screens: home, series detail, preach detail, search and
 * filter, driven the way a user reads and taps them. texts lays the window out on a fixed 1080 by
 * 6000 surface and collects the visible non-editable texts. waitFor polls a predicate over those
 * texts. tap clicks the nearest clickable ancestor of a view showing the exact text, then drains
 * the main looper. Child screens are built from intents captured through shadowOf, and their
 * results are fed back with receiveResult. Playback tests move the main looper clock and poll
 * StandInServer's "preach_plays" collection, which the play worker writes from WorkManager
 * threads.
 */
package br.com.velrerix.presentation.dallatix

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import br.com.velrerix.activities.HomeActivity
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.dallatix.fragments.dallatix_series_list.DallatixSeriesListFragment
import br.com.velrerix.presentation.dallatix.pages.dallatix_detail.DallatixDetailActivity
import br.com.velrerix.presentation.dallatix.pages.dallatix_home.DallatixHomeActivity
import br.com.velrerix.presentation.dallatix.pages.dallatix_series_detail.DallatixSeriesDetailActivity
import br.com.velrerix.presentation.dallatix.pages.filter.DallatixSeriesFilterActivity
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
import org.robolectric.shadows.ShadowDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import stubs.server.StandInServer
import java.time.Duration

/** The preaches screens as a user opens them, against the stand-in server. */
@RunWith(AppTestRunner::class)
class DallatixScreensTest {

    /** The texts on screen (visible views only), after laying the screen out on a tall display. */
    private fun Activity.texts(): List<String> {
        // Measures and lays out the whole window at a fixed size, so the lists have room to bind
        // rows further down before the texts are read.
        val root = window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 6000)
        fun collect(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            // EditText is a TextView, so it is excluded first; otherwise a typed query such as
            // "família" would count as shown text.
            view is EditText -> emptyList()
            // TextView is tested before ViewGroup, so buttons and chips contribute their label.
            view is TextView -> listOf(view.text.toString())
            // Only a visible ViewGroup is descended; an invisible or gone ancestor hides all of
            // its children.
            view is ViewGroup -> (0 until view.childCount).flatMap { collect(view.getChildAt(it)) }
            else -> emptyList()
        }
        return collect(root)
    }

    /**
     * Turns waitUntil's timeout into an AssertionError listing what was on screen, to make
     * failures readable.
     */
    private fun Activity.waitFor(done: (List<String>) -> Boolean) = try {
        waitUntil { done(texts()) }
    } catch (e: AssertionError) {
        throw AssertionError("timed out; on screen: ${texts()}")
    }

    private fun Activity.tap(text: String) {
        fun find(view: View): View? = when {
            // Matches the whole text exactly and returns the first match in depth-first order, so
            // duplicates such as a series shown in several sections resolve to the topmost one.
            view is TextView && view.text.toString() == text && view.visibility == View.VISIBLE -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var view = find(window.decorView) ?: throw AssertionError("no \"$text\" on screen: ${texts()}")
        // Walks up the parents until one has click listeners, e.g. a title inside a row whose
        // listener sits on the row.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        // Runs whatever the click posted, such as a started activity or a list update, before the
        // next step.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun homeShowsCategoryChipsAndSectionsAndAChipHidesTheSectionsBeforeIt() {
        val home = Robolectric.buildActivity(DallatixHomeActivity::class.java).setup().get()
        // Waits for chips, section titles and section contents to be loaded together.
        home.waitFor { it.containsAll(listOf("Missões", "Destaques", "A fé que vence", "Adicionadas recentemente", "Ide por todo o mundo")) }
        val texts = home.texts()
        // The chips are the four texts starting at "Todas", in order.
        assertEquals(listOf("Todas", "Família", "Fé", "Missões"), texts.dropWhile { it != "Todas" }.take(4))
        // The small group section starts on the first group and lists its series.
        home.waitFor { it.contains("Seleção para Jovens") }
        // No series was played yet: the recently played list is empty.
        assertTrue(home.texts().contains("Nenhuma série encontrada."))
        // "Caminhos da fé" stands in the small group, popular and recent sections and in the category Fé,
        // before Missões: once every section has loaded, that last one goes.
        home.waitFor { texts -> texts.count { it == "Caminhos da fé" } == 4 }
        home.tap("Missões")
        home.waitFor { texts -> texts.count { it == "Caminhos da fé" } == 3 }
        // The chosen chip's own list still shows its series.
        assertTrue(home.texts().contains("Ide por todo o mundo"))
        // "Todas" brings back the sections the chip hid.
        home.tap("Todas")
        home.waitFor { texts -> texts.count { it == "Caminhos da fé" } == 4 }
    }

    /** The series lists the activity holds, in its own fragment manager or in its fragments'. */
    private fun FragmentManager.seriesLists(): List<Fragment> =
        fragments.flatMap { listOf(it) + it.childFragmentManager.seriesLists() }.filter { it is DallatixSeriesListFragment }

    @Test
    fun aRotatedHomeKeepsOnlyTheListsItShowsAndAChipStillHidesTheSectionsBeforeIt() {
        val controller = Robolectric.buildActivity(DallatixHomeActivity::class.java).setup()
        controller.get().waitFor { texts -> texts.count { it == "Caminhos da fé" } == 4 }
        // recreate destroys the activity and builds a new one as a configuration change does; the
        // fragment managers restore their fragments.
        controller.recreate()
        val home = controller.get()
        home.waitFor { texts -> texts.count { it == "Caminhos da fé" } == 4 }
        // Four section lists and one list per category, each on screen: none left behind by the screen before.
        assertEquals(List(7) { true }, home.supportFragmentManager.seriesLists().map { it.isVisible })
        home.tap("Missões")
        home.waitFor { texts -> texts.count { it == "Caminhos da fé" } == 3 }
        assertTrue(home.texts().contains("Ide por todo o mundo"))
    }

    @Test
    fun aHomeWhoseViewIsTakenDownAndBackStillHidesOnlyTheSectionsBeforeTheChip() {
        val home = Robolectric.buildActivity(DallatixHomeActivity::class.java).setup().get()
        home.waitFor { texts -> texts.count { it == "Caminhos da fé" } == 4 }
        // The same home loses its view and gets a new one, as a host's back stack does.
        val fragment = home.supportFragmentManager.findFragmentById(R.id.dallatix_home_container)!!
        // commitNow detaches and reattaches synchronously, so the same fragment instance loses its
        // view and builds a new one.
        home.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        home.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        home.waitFor { texts -> texts.count { it == "Caminhos da fé" } == 4 }
        home.tap("Missões")
        home.waitFor { texts -> texts.count { it == "Caminhos da fé" } == 3 }
        // After the chip, all seven lists are still visible; a hidden section does not count as
        // invisible here.
        assertEquals(List(7) { true }, home.supportFragmentManager.seriesLists().map { it.isVisible })
    }

    @Test
    fun aRotatedPreachesScreenKeepsItsUpArrowAndItStillGoesBack() {
        val controller = Robolectric.buildActivity(DallatixHomeActivity::class.java).setup()
        controller.get().waitFor { it.contains("Missões") }
        controller.recreate()
        val home = controller.get()
        home.waitFor { it.contains("Missões") }
        (home.requireViewById<Toolbar>(R.id.toolbar_default).children.firstOrNull { it is ImageButton }
            ?: throw AssertionError("no up arrow")).performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun anotherSmallGroupRetitlesItsSectionAndListsItsSeries() {
        val home = Robolectric.buildActivity(DallatixHomeActivity::class.java).setup().get()
        home.waitFor { it.contains("Seleção para Jovens") }
        // The member picks the other group in the section's selector.
        val selectors = ArrayList<View>().also { home.window.decorView.findViewsWithText(it, "Jovens", View.FIND_VIEWS_WITH_TEXT) }
        (selectors.single { it.id == R.id.group_auto_complete } as EditText).setText("Casais")
        home.waitFor { it.contains("Seleção para Casais") }
        assertFalse(home.texts().contains("Seleção para Jovens"))
    }

    /** How many series rows show a played part. */
    private fun Activity.playedBars(): Int {
        texts() // lays the screen out, so that the lists hold their rows
        fun count(view: View): Int = when {
            view.visibility != View.VISIBLE -> 0
            // Counts the finished bars that are visible; an invisible ancestor stops the count for
            // its whole subtree.
            view.id == R.id.dallatix_list_item_finished_bar -> 1
            view is ViewGroup -> (0 until view.childCount).sumOf { count(view.getChildAt(it)) }
            else -> 0
        }
        return count(window.decorView)
    }

    @Test
    fun theSeriesProgressComesBackToItsRowInThePreachesHomeAndTheHomeTab() {
        signInSeedUser()
        val server = StandInServer.shared()
        // Runs the same check in the preaches home and in HomeActivity. The latter shows the
        // preaches home under bottom navigation option two; the preaches home has no
        // bottom_navigation, so the ?. skips the selection there.
        listOf(DallatixHomeActivity::class.java, HomeActivity::class.java).forEach { host ->
            server.collection("preach_plays").clear()
            val home = Robolectric.buildActivity(host).setup().visible().get()
            home.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.selectedItemId = R.id.home_navigation_option_two
            home.waitFor { texts -> texts.count { it == "Caminhos da fé" } == 4 }
            assertEquals(0, home.playedBars())
            // Half of the series' only preach was played meanwhile (on another device).
            server.insert("preach_plays", JsonObject().apply {
                addProperty("user_id", 1); addProperty("preach_id", 3); addProperty("media_type", "video")
                addProperty("total_time", 1800); addProperty("current_time", 900); addProperty("updated_at", "2024-07-01T10:00:00Z")
            })
            home.tap("Caminhos da fé")
            val opened = shadowOf(home).nextStartedActivityForResult
            val detail = Robolectric.buildActivity(DallatixSeriesDetailActivity::class.java, opened.intent).setup().get()
            detail.waitFor { it.contains("A fé que vence") }
            // The toolbar's up arrow goes back with the progress.
            (detail.requireViewById<Toolbar>(R.id.toolbar_default).children.first { it is ImageButton }).performClick()
            assertTrue(detail.isFinishing)
            shadowOf(home).receiveResult(opened.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
            // Exactly one row shows the played part: the series whose only preach was half played.
            home.waitFor { home.playedBars() == 1 }
        }
    }

    @Test
    fun aSeriesOpensItsDetailOrItsOnlyPreachAndItsProgressComesBack() {
        signInSeedUser()
        val home = Robolectric.buildActivity(DallatixHomeActivity::class.java).setup().get()
        home.waitFor { it.contains("Caminhos da fé") }
        home.tap("Caminhos da fé")
        // A series with several preaches opens its series detail for a result.
        val opened = shadowOf(home).nextStartedActivityForResult
        assertEquals(DallatixSeriesDetailActivity::class.java.name, opened.intent.component!!.className)
        home.tap("Ide por todo o mundo")
        // A series with a single preach opens that preach's detail directly, with its id in
        // DALLATIX_ID.
        val abstract = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(DallatixDetailActivity::class.java.name, abstract.component!!.className)
        assertEquals(4, abstract.getIntExtra(DallatixDetailActivity.DALLATIX_ID, 0))

        val detail = Robolectric.buildActivity(DallatixSeriesDetailActivity::class.java, opened.intent).setup().get()
        detail.waitFor { it.contains("Estudos sobre a fé em tempos difíceis.") }
        assertTrue(detail.texts().containsAll(listOf("Caminhos da fé", "Pra. Lúcia Prado", "Fé", "A fé que vence", "Compartilhar")))
        // Going back also sets RESULT_OK, so the home gets a result either way.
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
        // The clear button shows once something is typed.
        assertTrue(search.findViewById<Button>(R.id.dallatix_search_clear)!!.visibility == View.VISIBLE)
        // Sleeps 3.3 s of real time, not looper time, between typing and clearing. The following
        // check for "Buscas recentes" relies on the search having been kept within that time.
        Thread.sleep(3300)
        search.findViewById<Button>(R.id.dallatix_search_clear)!!.performClick()
        search.waitFor { it.containsAll(listOf("Buscas recentes", "família")) }
        // Tapping the recent entry runs that search again; the box was cleared, so the tap finds
        // the entry and not the box.
        search.tap("família")
        search.waitFor { it.contains("Família no altar") }
        // A search that matches nothing shows the empty state alone.
        search.findViewById<EditText>(R.id.dallatix_search_text)!!.setText("nada assim")
        search.waitFor { it.contains("Nenhuma série encontrada.") }
        assertFalse(search.texts().contains("Família no altar"))
    }

    /**
     * Collects the labels of checked CheckBoxes in tree order, regardless of visibility.
     */
    private fun Activity.checked(): List<String> {
        fun collect(view: View): List<String> = when {
            view is CheckBox -> if (view.isChecked) listOf(view.text.toString()) else emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { collect(view.getChildAt(it)) }
            else -> emptyList()
        }
        return collect(window.decorView)
    }

    @Test
    fun theSeriesFilterIsKeptAndTheSearchListFollowsIt() {
        val search = Robolectric.buildActivity(DallatixSeriesSearchActivity::class.java).setup().get()
        search.tap("Filtros")
        val opened = shadowOf(search).nextStartedActivityForResult.intent
        val filter = Robolectric.buildActivity(DallatixSeriesFilterActivity::class.java, opened).setup().get()
        filter.waitFor { it.containsAll(listOf("Família", "Fé", "Missões", "Áudio", "Séries", "Esta semana")) }
        // The content group takes one choice: picking series after preaches leaves series alone.
        filter.tap("Fé")
        filter.tap("Áudio")
        filter.tap("Pregações")
        filter.tap("Séries")
        // Pregações followed by Séries leaves only Séries checked; the message shows the screen
        // texts on failure.
        assertEquals(filter.texts().toString(), listOf("Fé", "Áudio", "Séries"), filter.checked())
        // A second tap on Séries unchecks it, so Apply keeps only Fé and Áudio, as the reopened
        // filter confirms.
        filter.tap("Séries")
        filter.tap("Aplicar")
        assertTrue(filter.texts().toString(), filter.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(filter).resultCode)

        // Category Fé with audio: of its two series only one has a preach with audio.
        shadowOf(search).receiveResult(opened, Activity.RESULT_OK, null)
        search.waitFor { it.contains("Ide por todo o mundo") }
        assertFalse(search.texts().contains("Caminhos da fé"))
        // The clear button shows while a filter is active, even though nothing was typed.
        assertTrue(search.findViewById<Button>(R.id.dallatix_search_clear)!!.visibility == View.VISIBLE)

        // The choice is kept on the device; clearing forgets it.
        val again = Robolectric.buildActivity(DallatixSeriesFilterActivity::class.java).setup().get()
        again.waitFor { it.contains("Missões") }
        again.waitFor { again.checked() == listOf("Fé", "Áudio") }
        assertEquals(listOf("Fé", "Áudio"), again.checked())
        // Clearing unchecks everything at once and also forgets the kept choice, as the fresh
        // screen below shows.
        again.tap("Limpar filtros")
        assertEquals(emptyList<String>(), again.checked())
        val cleared = Robolectric.buildActivity(DallatixSeriesFilterActivity::class.java).setup().get()
        cleared.waitFor { it.contains("Missões") }
        assertEquals(emptyList<String>(), cleared.checked())
    }

    @Test
    fun aChosenDayIsKeptWhenTheFilterIsOpenedAgain() {
        val search = Robolectric.buildActivity(DallatixSeriesSearchActivity::class.java).setup().get()
        // Opens the filter from search, lets choose act on it, applies it and returns the result;
        // each call then expects the same filtered list.
        fun filter(choose: (Activity) -> Unit) {
            search.tap("Filtros")
            val opened = shadowOf(search).nextStartedActivityForResult.intent
            val filter = Robolectric.buildActivity(DallatixSeriesFilterActivity::class.java, opened).setup().get()
            filter.waitFor { it.contains("Missões") }
            choose(filter)
            filter.tap("Aplicar")
            shadowOf(search).receiveResult(opened, Activity.RESULT_OK, null)
            // Of the two series of Fé, only one was added on 20/06/2024.
            search.waitFor { it.contains("Ide por todo o mundo") }
            assertFalse(search.texts().contains("Caminhos da fé"))
        }
        filter { screen ->
            screen.tap("Fé")
            // The date row (below the section title of the same text) opens the day picker.
            val dates = ArrayList<View>().also { screen.window.decorView.findViewsWithText(it, "Data", View.FIND_VIEWS_WITH_TEXT) }
            (dates.last().parent as View).performClick()
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            // DatePickerDialog months are zero-based, so the month argument 5 is the sixth month.
            picker.updateDate(2024, 5, 20)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        // Opened again, the date row shows its day; applied unchanged, the list stays the same.
        filter { screen -> screen.waitFor { screen.checked() == listOf("Fé", "20/06/2024") } }
    }

    /**
     * Builds the preach detail directly from an intent that carries only DALLATIX_ID.
     */
    private fun open(preachId: Int) = Robolectric.buildActivity(
        DallatixDetailActivity::class.java,
        Intent(org.robolectric.RuntimeEnvironment.getApplication(), DallatixDetailActivity::class.java).putExtra(DallatixDetailActivity.DALLATIX_ID, preachId),
    ).setup().get()

    /**
     * The play record of preach 2 for the given media, or null if none was written yet.
     */
    private fun play(media: String) =
        StandInServer.shared().collection("preach_plays").firstOrNull { it["preach_id"].asInt == 2 && it["media_type"].asString == media }

    // The play worker runs on WorkManager's own threads.
    private fun waitForPlay(media: String, seconds: Int) {
        // Up to 300 polls of 100 ms, about 30 s of real time, idling the main looper each round so
        // its posted work keeps running.
        repeat(300) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // Requires the exact second shown on screen, not merely any record.
            if (play(media)?.get("current_time")?.asInt == seconds) return
            Thread.sleep(100)
        }
        throw AssertionError("no $media play at $seconds s: ${StandInServer.shared().collection("preach_plays")}")
    }

    /** The player's position on screen, in seconds ("mm:ss / 30:00"). */
    private fun Activity.shownPosition(): Int {
        val shown = findViewById<TextView>(R.id.dallatix_detail_player_time)!!.text.toString()
        assertTrue(shown, shown.endsWith(" / 30:00"))
        // Converts "mm:ss" to seconds: "00:34 / 30:00" gives 0 * 60 + 34 = 34.
        return shown.substringBefore(" /").split(':').let { it[0].toInt() * 60 + it[1].toInt() }
    }

    /**
     * Moves the main looper's clock and runs the tasks due in that time, without real waiting.
     */
    private fun advance(seconds: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun aPreachPlaysItsAudioAndVideoAndTheirPositionsAreSavedAndShownAgain() {
        signInSeedUser()
        val detail = open(2)
        // The audio tab gets its stream token from the server, then starts by itself.
        detail.waitFor { it.containsAll(listOf("Pais e filhos", "Efésios 6.1-4", "Áudio", "Vídeo", "Tocando")) }
        // Preach 2 has no text tab; preach 1 below does.
        assertFalse(detail.texts().contains("Texto"))
        advance(20)
        detail.tap("+15s")
        detail.tap("Pausar")
        detail.waitFor { it.contains("Pausado") }
        // The stand-in plays one second per second of the clock: 20 s played, 15 s skipped.
        val audioAt = detail.shownPosition()
        // 20 s played plus the 15 s skip gives 35; 34 is also allowed for a second lost around
        // start or pause.
        assertTrue("$audioAt", audioAt in 34..35)
        // The play worker sends where it stopped.
        waitForPlay("audio", audioAt)

        detail.tap("Vídeo")
        // Switching to video does not start it: it waits at 00:00 until Tocar.
        detail.waitFor { it.containsAll(listOf("Pronto para tocar", "00:00 / 30:00")) }
        detail.tap("Tocar")
        advance(8)
        detail.tap("-15s")
        // 8 s played minus a 15 s skip stops at 0 rather than going negative.
        assertEquals(0, detail.shownPosition())
        advance(3)
        detail.tap("Pausar")
        val videoAt = detail.shownPosition()
        // 3 s after the clamp gives 2 to 3 s, again allowing one second of slack.
        assertTrue("$videoAt", videoAt in 2..3)
        waitForPlay("video", videoAt)

        // Opened again, each media starts where it stopped, and the text tab shows the preach text.
        val again = open(2)
        again.waitFor { it.contains("Tocando") }
        assertEquals(audioAt, again.shownPosition())
        again.tap("Vídeo")
        again.waitFor { it.contains("Pronto para tocar") }
        assertEquals(videoAt, again.shownPosition())
        val text = open(1)
        text.waitFor { it.contains("Texto") }
        text.tap("Texto")
        // Trims the shown text before comparing, so surrounding whitespace does not break the
        // match.
        text.waitFor { it.any { shown -> shown.trim() == "Todo aquele que ouve estas minhas palavras..." } }
    }

    @Test
    fun withoutSignInTheAudioGetsNoTokenAndDoesNotPlay() {
        // No sign-in here, so the audio for preach 4 shows the error instead of playing.
        val detail = open(4)
        detail.waitFor { it.contains("Não foi possível tocar esta mídia.") }
        detail.tap("Tocar")
        advance(5)
        detail.waitFor { it.contains("Não foi possível tocar esta mídia.") }
        // Tapping Tocar and waiting 5 s writes no play record at all.
        assertEquals(0, StandInServer.shared().collection("preach_plays").size)
    }

    @Test
    fun aSeriesListsItsPreachesAndOneOpensOnTap() {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), DallatixSeriesDetailActivity::class.java)
            .putExtra(DallatixSeriesDetailActivity.DALLATIX_SERIES_ID, 1)
        val series = Robolectric.buildActivity(DallatixSeriesDetailActivity::class.java, intent).setup().get()
        series.waitFor { it.containsAll(listOf("Família no altar", "O lar edificado na rocha", "Pais e filhos")) }
        series.tap("Pais e filhos")
        val opened = shadowOf(series).nextStartedActivityForResult.intent
        assertEquals(DallatixDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(2, opened.getIntExtra(DallatixDetailActivity.DALLATIX_ID, 0))
    }
}
