package br.com.velrerix.presentation.home.pro

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.activities.HomeActivity
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.bible.BibleActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.openFourthTab
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home's "more" tab: the menu rows, the live badge from the server, a screen and the app share. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "h1200dp") // tall enough for every row to be laid out
class HomeMoreTabTest {
    @Test
    fun theMoreTabListsTheScreensMarksTheLiveOneAndShares() {
        signInSeedUser()
        val home = openFourthTab(HomeActivity::class.java)

        val rows = home.requireViewById<RecyclerView>(R.id.home_more_rcv_items)
        waitUntil { rows.childCount == 9 }
        fun row(i: Int) = rows.getChildAt(i)
        assertEquals("Bíblia", row(0).findViewById<TextView>(R.id.item_options_txt_title)!!.text.toString())
        // An event is live on the server, so the live row shows its badge.
        waitUntil { row(4).findViewById<View>(R.id.item_options_view_live)!!.visibility == View.VISIBLE }

        row(0).performClick()
        val bible = shadowOf(home).nextStartedActivity
        assertEquals(BibleActivity::class.java.name, bible.component!!.className)
        assertEquals("Bíblia", bible.getStringExtra("EXTRA_TITLE"))

        row(7).performClick()
        var shared: Intent? = null
        waitUntil { shadowOf(home).nextStartedActivity?.also { shared = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, shared!!.action)
        val text = shared!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("https://comevangmissaocristo.example/s/app/1", text)
    }
}
