package br.com.velrerix.presentation.download

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.download.pages.home.DownloadHomeActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class DownloadHomeActivityTest {
    private fun DownloadHomeActivity.rows(id: Int) =
        requireViewById<LinearLayout>(id).let { list -> (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() } }

    private fun launch(intent: Intent? = null) =
        (intent?.let { Robolectric.buildActivity(DownloadHomeActivity::class.java, it) }
            ?: Robolectric.buildActivity(DownloadHomeActivity::class.java)).setup().get()

    @Test
    fun theMemberSeesTheRootFoldersAndFilesAndOpensAFolder() {
        signInSeedUser()
        val home = launch()
        waitUntil { home.rows(R.id.download_home_folders).isNotEmpty() }
        assertEquals("Downloads", home.title)
        assertEquals(listOf("Células"), home.rows(R.id.download_home_folders))
        assertEquals(
            listOf("Guia de estudo bíblico", "Cifras do louvor", "Site da missão", "Estudo exclusivo de Romanos"),
            home.rows(R.id.download_home_files)
        )

        home.requireViewById<LinearLayout>(R.id.download_home_folders).getChildAt(0).performClick()
        val folder = launch(shadowOf(home).nextStartedActivity)
        waitUntil { folder.rows(R.id.download_home_files).isNotEmpty() }
        assertEquals("Células", folder.title)
        assertEquals(listOf("Roteiro da célula"), folder.rows(R.id.download_home_files))
    }

    @Test
    fun anUnknownFolderShowsTheErrorAndNoRows() {
        signInSeedUser()
        val screen = launch(Intent().putExtra("DOWNLOAD_FOLDER_CONTENT_ID", 99).putExtra("DOWNLOAD_FOLDER_NAME", "X"))
        val message = screen.requireViewById<TextView>(R.id.txt_download_home_message)
        waitUntil { message.visibility == View.VISIBLE }
        assertEquals(screen.getString(R.string.download_list_view_detail_error), message.text.toString())
        assertEquals(emptyList<String>(), screen.rows(R.id.download_home_files))
    }
}
