/*
 * Drives the downloads screens through their activities, with the seed user signed in, against the
 * shared StandInServer. launch() builds an activity for a given intent, and the list helpers find
 * each DownloadListFragment by container id and force a measure and layout, so that its rows exist
 * and titles can be read. The tests cover category chips and folders on the home screen, an
 * unknown folder, and a detail opened by deep link. They also cover a download written to device
 * storage, the plan-limit sheet, and the search history. Checks against server records confirm
 * counters and refusals. Waits wrap lookups in runCatching, because fragments and views may not
 * exist yet.
 */
package br.com.velrerix.presentation.download

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.components.CategoryButtons
import br.com.velrerix.presentation.base.components.StateRecyclerView
import br.com.velrerix.presentation.download.fragments.download_limit.DownloadLimitFragment
import br.com.velrerix.presentation.download.fragments.download_list.DownloadListFragment
import br.com.velrerix.presentation.download.pages.download_detail.DownloadDetailActivity
import br.com.velrerix.presentation.download.pages.download_search.DownloadSearchActivity
import br.com.velrerix.presentation.download.pages.home.DownloadHomeActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer
import java.io.File
import java.time.Duration

/** The downloads screens driven as a member uses them, through the app's Koin modules, against the stand-in server. */
@RunWith(AppTestRunner::class)
class DownloadScreensTest {
    private val server get() = StandInServer.shared()

    @Before
    fun signIn() = signInSeedUser()

    /**
     * setClass points the given intent at A while keeping its action, data and extras, so one
     * helper serves plain, deep-link and folder launches. setup() runs the activity through
     * create, start and resume.
     */
    private inline fun <reified A : Activity> launch(intent: Intent = Intent()) =
        Robolectric.buildActivity(A::class.java, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), A::class.java)).setup().get()

    /**
     * The cast throws if the container holds another kind of fragment or none.
     */
    private fun FragmentActivity.list(container: Int) =
        supportFragmentManager.findFragmentById(container) as DownloadListFragment

    /**
     * Idles the main looper before laying out, to apply pending adapter updates. It then lays out
     * at 480 by 4000 pixels and idles again. Only rows that fit in that height are created and
     * returned.
     */
    private fun RecyclerView.rows(): List<View> {
        shadowOf(Looper.getMainLooper()).idle()
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 4000)
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * The list sits inside a StateRecyclerView, and its inner recyclerView holds the rows.
     */
    private fun DownloadListFragment.recycler() = requireView().requireViewById<StateRecyclerView>(R.id.list_layout).recyclerView

    private fun DownloadListFragment.titles() = recycler().rows().map { it.requireViewById<TextView>(R.id.download_item_title).text.toString() }

    /**
     * first throws NoSuchElementException when no row has that title, failing the test there.
     */
    private fun DownloadListFragment.row(title: String) = recycler().rows().first { it.requireViewById<TextView>(R.id.download_item_title).text.toString() == title }

    private fun DownloadHomeActivity.folders() =
        supportFragmentManager.findFragmentById(R.id.download_home_folders_fragment)!!.requireView()
            .requireViewById<StateRecyclerView>(R.id.recycler_view).recyclerView

    /**
     * Uses the external files directory, or filesDir when there is none, and then the Downloads
     * subfolder.
     */
    private fun savedFile(activity: Activity, name: String) = File(activity.getExternalFilesDir(null) ?: activity.filesDir, "Downloads/$name")

    @Test
    fun homeShowsCategoryChipsFoldersAndFilesAndFiltersByCategory() {
        val home = launch<DownloadHomeActivity>()
        // runCatching turns a missing fragment or view into false, so the wait retries instead of
        // throwing.
        waitUntil { runCatching { home.list(R.id.download_home_list_fragment).titles().size == 4 }.getOrDefault(false) }
        assertEquals("Downloads", home.title)
        assertEquals(listOf("Guia de estudo bíblico", "Cifras do louvor", "Site da missão", "Estudo exclusivo de Romanos"), home.list(R.id.download_home_list_fragment).titles())
        assertEquals(listOf("Células"), home.folders().rows().map { it.requireViewById<TextView>(R.id.folder_title).text.toString() })

        val chips = home.requireViewById<CategoryButtons>(R.id.download_list_categories)
        waitUntil { chips.childCount == 3 }
        assertEquals(listOf("Todas", "Estudos", "Louvor"), (0 until 3).map { (chips.getChildAt(it) as Button).text.toString() })
        // The third chip, "Louvor", narrows the list to one file and hides the folders.
        chips.getChildAt(2).performClick()
        waitUntil { home.list(R.id.download_home_list_fragment).titles() == listOf("Cifras do louvor") }
        assertEquals(View.GONE, home.requireViewById<View>(R.id.download_home_folders_fragment).visibility)

        shadowOf(home).clickMenuItem(R.id.action_search)
        val search = shadowOf(home).nextStartedActivity
        assertEquals(DownloadSearchActivity::class.java.name, search.component!!.className)
        // From the home root, search is started with an empty folder path.
        assertEquals("", search.getStringExtra("DOWNLOAD_FOLDER_PATH"))
    }

    @Test
    fun aFolderTapOpensTheFolderWithItsFiles() {
        val home = launch<DownloadHomeActivity>()
        waitUntil { runCatching { home.folders().rows().isNotEmpty() }.getOrDefault(false) }
        // The folder's tap starts another DownloadHomeActivity with the folder path "0001".
        // Relaunching with that intent shows the folder's file and uses the folder's name as the
        // title.
        home.folders().rows()[0].performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals("0001", intent.getStringExtra("DOWNLOAD_FOLDER_PATH"))

        val folder = launch<DownloadHomeActivity>(intent)
        waitUntil { runCatching { folder.list(R.id.download_home_list_fragment).titles() == listOf("Roteiro da célula") }.getOrDefault(false) }
        assertEquals("Células", folder.title)
    }

    @Test
    fun anUnknownFolderShowsTheError() {
        // The content id 99 matches no folder, so the screen shows its detail error message.
        val screen = launch<DownloadHomeActivity>(Intent().putExtra("DOWNLOAD_FOLDER_CONTENT_ID", 99).putExtra("DOWNLOAD_FOLDER_NAME", "X"))
        val message = screen.requireViewById<TextView>(R.id.txt_download_home_message)
        waitUntil { message.visibility == View.VISIBLE }
        assertEquals(screen.getString(R.string.download_list_view_detail_error), message.text.toString())
    }

    @Test
    fun theDetailByDeepLinkShowsItsHeaderRelatedItemsAndShares() {
        // The download id comes from the deep link's id query parameter, here 1.
        val detail = launch<DownloadDetailActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("app://com.example.app.download?id=1")))
        val title = detail.requireViewById<TextView>(R.id.download_detail_title)
        waitUntil { title.text.toString() == "Guia de estudo bíblico" }
        assertEquals("Estudos", detail.requireViewById<TextView>(R.id.download_detail_categories).text.toString())
        waitUntil { runCatching { detail.list(R.id.download_related_fragment).titles().size == 3 }.getOrDefault(false) }
        assertEquals(listOf("Site da missão", "Estudo exclusivo de Romanos", "Roteiro da célula"), detail.list(R.id.download_related_fragment).titles())

        shadowOf(detail).clickMenuItem(R.id.action_share)
        var chooser: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in chooser the first
        // time it is non-null.
        waitUntil { shadowOf(detail).nextStartedActivity?.also { chooser = it } != null }
        // The share goes through a chooser, and the text sent is the intent wrapped in its
        // EXTRA_INTENT.
        val sent = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://comevangmissaocristo.example/s/"))
    }

    @Test
    fun aFileIsDownloadedToTheDeviceAndOpenedAndALinkIsOpened() {
        // Opened by the download_id extra instead of a deep link.
        val detail = launch<DownloadDetailActivity>(Intent().putExtra("download_id", 1))
        val button = detail.requireViewById<Button>(R.id.download_detail_button)
        waitUntil { button.visibility == View.VISIBLE }
        assertEquals("Baixar", button.text.toString())
        button.performClick()
        var opened: Intent? = null
        waitUntil { shadowOf(detail).nextStartedActivity?.also { opened = it } != null }
        // Opening the saved file also goes through a chooser whose inner intent is ACTION_VIEW.
        val view = opened!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("%PDF-1.4 Guia de estudo bíblico da semana", savedFile(detail, "guia-estudo.pdf").readText())
        // After the download, the server's record for download 1 reads a total_actions of 4.
        assertEquals(4, server.find("downloads", 1)!!["total_actions"].asInt)
        // The detail learns the file is saved: its button opens it again.
        waitUntil { button.text.toString() == "Abrir" }
        button.performClick()
        waitUntil { shadowOf(detail).nextStartedActivity?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.action == Intent.ACTION_VIEW }

        // Download 3 is a link: its button starts an intent whose data is the site itself, not a
        // chooser.
        val link = launch<DownloadDetailActivity>(Intent().putExtra("download_id", 3))
        val linkButton = link.requireViewById<Button>(R.id.download_detail_button)
        waitUntil { linkButton.visibility == View.VISIBLE }
        linkButton.performClick()
        var site: Intent? = null
        waitUntil { shadowOf(link).nextStartedActivity?.also { site = it } != null }
        assertEquals(Uri.parse("https://missaocristo.example.com"), site!!.data)
    }

    @Test
    fun aLimitedDownloadAsksForAPlanAndAPlanAtItsLimitIsRefused() {
        val home = launch<DownloadHomeActivity>()
        val list = { home.list(R.id.download_home_list_fragment) }
        waitUntil { runCatching { list().titles().size == 4 }.getOrDefault(false) }
        // Tapping download on the limited file opens a DownloadLimitFragment as a child of the
        // list fragment.
        list().row("Estudo exclusivo de Romanos").requireViewById<Button>(R.id.download_item_button).performClick()
        var sheet: DownloadLimitFragment? = null
        waitUntil { (list().childFragmentManager.fragments.firstOrNull() as? DownloadLimitFragment)?.also { sheet = it }?.view != null }
        val view = sheet!!.requireView()
        val plans = view.requireViewById<RadioGroup>(R.id.radio_group_plans)
        assertEquals(listOf("Plano Semente", "Plano Colheita"), (0 until plans.childCount).map { (plans.getChildAt(it) as RadioButton).text.toString() })
        // The progress bar shows 40 once the plan usage has loaded.
        waitUntil { view.requireViewById<ProgressBar>(R.id.progress_downloads).progress == 40 }

        // The full plan is refused and nothing is counted.
        (plans.getChildAt(1) as RadioButton).performClick()
        view.requireViewById<Button>(R.id.button_download).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // The second plan's downloads stay at 10, confirming the refusal counted nothing, and the
        // button text returns to the download label.
        assertEquals(10L, server.find("subscription_plans", 2)!!["downloads"].asLong)
        assertEquals(home.getString(R.string.download_file_label), view.requireViewById<Button>(R.id.button_download).text.toString())

        (plans.getChildAt(0) as RadioButton).performClick()
        view.requireViewById<Button>(R.id.button_download).performClick()
        // Downloading under the first plan raises its downloads count to 3 on the server.
        waitUntil { server.find("subscription_plans", 1)!!["downloads"].asLong == 3L }
    }

    @Test
    fun aSearchListsMatchesAndJoinsTheRecentSearchesWhileAnEmptyTextIsNotKept() {
        val search = launch<DownloadSearchActivity>(Intent().putExtra("DOWNLOAD_FOLDER_PATH", ""))
        val text = search.requireViewById<EditText>(R.id.download_search_text)
        // Typing alone starts the search; no button is pressed.
        text.setText("cifras")
        waitUntil { runCatching { search.list(R.id.download_search_results).titles() == listOf("Cifras do louvor") }.getOrDefault(false) }
        // The recent-searches panel stays hidden while results are shown.
        assertEquals(View.GONE, search.requireViewById<View>(R.id.download_search_history).visibility)
        // Advancing the main looper's clock by four seconds runs any tasks posted with a delay up
        // to that long, before the text changes again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        // Clearing the text empties the results and brings the history panel back.
        text.setText("")
        waitUntil { search.list(R.id.download_search_results).titles().isEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val history = search.requireViewById<View>(R.id.download_search_history)
        assertEquals(View.VISIBLE, history.visibility)
        val recent = history.requireViewById<View>(R.id.search_list_view).requireViewById<RecyclerView>(R.id.recycler_view)
        // Only "cifras" is listed, so the empty text was not saved as a recent search.
        waitUntil { recent.rows().map { it.requireViewById<TextView>(R.id.search_item_text).text.toString() } == listOf("cifras") }
    }
}
