/*
 * Checks the cell screens against StandInServer with the default locale switched to pt-BR before
 * each test and restored after. The dashboard lists a leader's cells and opens the current
 * material's detail. The material list switches tabs, ignores a page that arrives after its tab
 * was left and keeps its rows when recreated. A material without an attachment starts no download,
 * and a member who leads no cell gets a message. Loading is asynchronous, so the tests poll with
 * waitUntil and read rows through rows(), which forces a layout.
 */
package br.com.velrerix.presentation.cell

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.cell.management.dashboard.DashboardCellActivity
import br.com.velrerix.presentation.cell.management.material.detail.MaterialCellDetailActivity
import br.com.velrerix.presentation.cell.management.material.detail.STORAGE_PERMISSIONS
import br.com.velrerix.presentation.cell.management.material.list.MaterialCellActivity
import br.com.velrerix.presentation.cell.management.material.list.MaterialCellAdapter
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

internal fun RecyclerView.rows(): List<View> {
    // A measure spec of 0 is UNSPECIFIED. A layout in a fixed 1080 by 4000 box then makes the
    // RecyclerView bind the rows that fit, before its children are read. Rows beyond that height
    // are not returned.
    measure(0, 0)
    layout(0, 0, 1080, 4000)
    return (0 until childCount).map { getChildAt(it) }
}

@RunWith(AppTestRunner::class)
class CellDashboardTest {
    /**
     * Captured when the test instance is built, before portuguese() changes it, so restore can put
     * it back.
     */
    private val defaultLocale = Locale.getDefault()

    @Before
    fun portuguese() = Locale.setDefault(Locale("pt", "BR"))

    @After
    fun restore() = Locale.setDefault(defaultLocale)

    /**
     * The !! fails the test if the row has no view with that id.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    /** The material list of Célula Esperança, as its dashboard card opens it. */
    private fun materialsIntent() = Intent(org.robolectric.RuntimeEnvironment.getApplication(), MaterialCellActivity::class.java)
        .putExtra("br.com.velrerix.cell_id", 1L)
        .putExtra("br.com.velrerix.cell_name", "Célula Esperança")
        .putExtra("br.com.velrerix.cell_material_id", "/api/v1/cell-materials/1/")

    @Test
    fun theLeaderSeesHisCellsNamedAsTheChurchNamesThemAndOpensTheCurrentMaterial() {
        signInSeedUser("maria.souza@example.com", "senha123")
        val activity = Robolectric.buildActivity(DashboardCellActivity::class.java).setup().get()
        val list = activity.requireViewById<RecyclerView>(R.id.rcv_cells)
        // Both the cells and the screen title load asynchronously, so both are waited for.
        waitUntil { list.rows().size == 2 && activity.title == "Meu grupo familiar" }

        // The destructuring relies on the order of the server's answer.
        val (esperanca, vidaNova) = list.rows()
        assertEquals("Célula Esperança", text(esperanca, R.id.txt_cell_name))
        assertEquals("Pastor: Maria Souza", text(esperanca, R.id.txt_cell_leaders))
        assertEquals("Auxiliares: Carlos Pereira", text(esperanca, R.id.txt_cell_auxiliaries))
        assertEquals("1 relatório(s) pendente(s)", text(esperanca, R.id.txt_cell_report_subtitle))
        assertEquals("Ver lição", text(esperanca, R.id.btn_cell_material_action))
        // A cell with no current material cannot open one.
        assertEquals("Sem lição", text(vidaNova, R.id.btn_cell_material_action))
        assertTrue(!vidaNova.findViewById<Button>(R.id.btn_cell_material_action)!!.isEnabled)

        esperanca.findViewById<Button>(R.id.btn_cell_material_action)!!.performClick()
        // The detail is started only after asynchronous work. peek does not consume the intent, so
        // the next line can still take it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val detailIntent = shadowOf(activity).nextStartedActivity
        assertEquals(MaterialCellDetailActivity::class.java.name, detailIntent.component!!.className)
        // The detail is built from the exact intent the dashboard started, so it receives the
        // extras the app sent.
        val detail = Robolectric.buildActivity(MaterialCellDetailActivity::class.java, detailIntent).setup().get()
        waitUntil { detail.requireViewById<TextView>(R.id.txt_material_title).text == "O amor de Deus" }
        assertEquals("Lição · Célula Esperança", detail.title)
        // The start and end dates are shown as dd/MM/yyyy.
        assertEquals("De 10/03/2025 a 16/03/2025", detail.requireViewById<TextView>(R.id.txt_material_hint).text.toString())
    }

    @Test
    fun theMaterialListShowsTheNextAndThePreviousMaterials() {
        signInSeedUser("maria.souza@example.com", "senha123")
        val intent = materialsIntent()
        val activity = Robolectric.buildActivity(MaterialCellActivity::class.java, intent).setup().get()
        val list = activity.requireViewById<RecyclerView>(R.id.rcv_materials)
        // The first tab opens with a single material.
        waitUntil { list.rows().size == 1 }
        assertEquals("A fé que move", text(list.rows()[0], R.id.txt_material_title))

        val tabs = activity.requireViewById<android.view.ViewGroup>(R.id.category_buttons)
        // The tab buttons are added asynchronously, three in all.
        waitUntil { tabs.childCount == 3 }
        assertEquals("Grupo Familiar atual", (tabs.getChildAt(0) as Button).text.toString())
        tabs.getChildAt(1).performClick()
        waitUntil { list.rows().size == 1 && text(list.rows()[0], R.id.txt_material_title) == "Perdão" }

        list.rows()[0].performClick()
        // Opening a material row starts the detail without any wait, so the intent is read at
        // once.
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(MaterialCellDetailActivity::class.java.name, detail.component!!.className)
    }

    @Test
    fun aNextPageStillLoadingWhenTheTabChangesStaysOutOfThatTabAndCanBeLoadedAgain() {
        signInSeedUser("maria.souza@example.com", "senha123")
        val server = StandInServer.shared()
        (1..21).forEach { n ->
            server.insert("cell_materials", JsonObject().apply {
                addProperty("cell_id", 1L)
                addProperty("name", "Lição %02d".format(n))
                addProperty("description", "Estudo $n")
                addProperty("start_date", "2025-04-%02d".format(n))
                addProperty("end_date", "2025-04-%02d".format(n))
                addProperty("leader_id", 1L)
                addProperty("location", "Rua das Flores, 10")
                addProperty("is_active", true)
                add("attachment", JsonNull.INSTANCE)
            })
        }
        val intent = materialsIntent()
        val activity = Robolectric.buildActivity(MaterialCellActivity::class.java, intent).setup().get()
        val list = activity.requireViewById<RecyclerView>(R.id.rcv_materials)
        // Read once. The waits below rely on the adapter updating this same list.
        val shown = (list.adapter as MaterialCellAdapter).materialCells
        val tabs = activity.requireViewById<android.view.ViewGroup>(R.id.category_buttons)
        // 20 rows means only the first page has loaded.
        waitUntil { shown.size == 20 && tabs.childCount == 3 }
        tabs.getChildAt(1).performClick()
        waitUntil { shown.map { it.title } == listOf("Perdão") }
        tabs.getChildAt(2).performClick()
        // The third tab holds 22 materials, but only its first page of 20 is shown.
        waitUntil { shown.size == 20 }

        // The next page is asked for while the server holds its answer; the leader goes to the
        // previous materials before it comes.
        synchronized(server) {
            // Scrolling far past the end triggers the request for the next page.
            list.scrollBy(0, 1_000_000)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            tabs.getChildAt(1).performClick()
        }
        // Idles the main looper 50 times, sleeping 20 ms each time, so the late page can arrive
        // and be handled. A fixed wait is used because the expected outcome is that nothing
        // changes.
        repeat(50) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // The late page must not be appended to the tab that is now shown.
        assertEquals(listOf("Perdão"), shown.map { it.title })

        tabs.getChildAt(2).performClick()
        waitUntil { shown.size == 20 }
        list.scrollBy(0, 1_000_000)
        // The dropped page is requested again: 20 plus 2 gives 22, and the last row is the 21st
        // inserted material.
        waitUntil { shown.size == 22 }
        assertEquals("Lição 21", shown.last().title)
    }

    @Test
    fun theNextMaterialsStayListedWhenTheScreenTurns() {
        signInSeedUser("maria.souza@example.com", "senha123")
        val intent = materialsIntent()
        val controller = Robolectric.buildActivity(MaterialCellActivity::class.java, intent).setup()
        // Reads the activity through the controller on each call, so after recreate it finds the
        // new instance's adapter.
        fun shown() = (controller.get().requireViewById<RecyclerView>(R.id.rcv_materials).adapter as MaterialCellAdapter).materialCells.map { it.title }
        waitUntil { shown() == listOf("A fé que move") }

        // recreate destroys the activity and builds it again, as a configuration change does.
        controller.recreate()
        waitUntil { shown().isNotEmpty() }
        assertEquals(listOf("A fé que move"), shown())
    }

    @Test
    fun downloadingAMaterialWithoutAttachmentLeavesTheDetailOpenWithoutStartingADownload() {
        signInSeedUser("maria.souza@example.com", "senha123")
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The storage permissions are granted beforehand, so a refused download cannot be caused
        // by missing permissions.
        shadowOf(app).grantPermissions(*STORAGE_PERMISSIONS)
        val intent = materialsIntent()
        val activity = Robolectric.buildActivity(MaterialCellActivity::class.java, intent).setup().get()
        val list = activity.requireViewById<RecyclerView>(R.id.rcv_materials)
        val tabs = activity.requireViewById<android.view.ViewGroup>(R.id.category_buttons)
        waitUntil { tabs.childCount == 3 }
        tabs.getChildAt(1).performClick()
        waitUntil { list.rows().size == 1 && text(list.rows()[0], R.id.txt_material_title) == "Perdão" }
        list.rows()[0].performClick()

        val detail = Robolectric.buildActivity(MaterialCellDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        waitUntil { detail.requireViewById<TextView>(R.id.txt_material_title).text == "Perdão" }
        detail.requireViewById<Button>(R.id.btn_material_download).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // The download is refused (MATERIAL_DOWNLOAD_ERROR): no downloading dialog stays up, nothing is enqueued.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
        val downloads = shadowOf(app.getSystemService(android.app.DownloadManager::class.java))
        // The shadow DownloadManager counts the requests enqueued; 0 means none was made.
        assertEquals(0, downloads.requestCount)
        assertTrue(!detail.isFinishing)
    }

    @Test
    fun aMemberWhoLeadsNoCellIsToldSo() {
        // A second account, which the server answers with no cells.
        signInSeedUser("joao.lima@example.com", "fe2024")
        val activity = Robolectric.buildActivity(DashboardCellActivity::class.java).setup().get()
        val message = activity.requireViewById<TextView>(R.id.txt_cells_message)
        waitUntil { message.visibility == View.VISIBLE && message.text.isNotEmpty() }
        assertEquals("Você não lidera grupos familiares", message.text.toString())
    }
}
