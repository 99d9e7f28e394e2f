/*
 * Checks the first tab of the signed-in home against what StandInServer serves: the highlighted
 * item, the banner, the news list, the live button, the notification badge and the radio title. It
 * also checks that each tappable part starts the matching activity. A second test empties the
 * server's preaches, banners and news to reach the empty state, then restores only the preaches
 * and taps the empty view to reload. Content loads asynchronously, so the checks wait with
 * waitUntil until the scroll container or the list has filled.
 */
package br.com.velrerix.presentation.home.pro

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.activities.HomeActivity
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.dallatix.pages.dallatix_detail.DallatixDetailActivity
import br.com.velrerix.presentation.home.BannerView
import br.com.velrerix.presentation.live.home.LiveHomeActivity
import br.com.velrerix.presentation.news.detail.NewsDetailActivity
import br.com.velrerix.presentation.news.list.NewsListActivity
import br.com.velrerix.presentation.profile.menu.ProfileMenuActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The home tab (HomeProGridFragment) of the signed-in home, against the stand-in server's home. */
@RunWith(AppTestRunner::class)
class HomeContentTabTest {
    /**
     * requireViewById throws if the id is missing, so an absent view fails the test at once.
     */
    private fun HomeActivity.view(id: Int): View = requireViewById(id)

    private fun HomeActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    @Test
    fun theHomeTabShowsTheChurchContentAndOpensIt() {
        signInSeedUser()
        // visible() attaches the window, so lists lay out their rows and clicks reach the views.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        // The scroll container becomes visible only once the home content has loaded.
        waitUntil { home.view(R.id.home_container_scroll).visibility == View.VISIBLE }

        assertEquals("A fé que vence", home.text(R.id.home_dallatix_highlight_title))
        // The banner's first child holds one view per banner, so exactly one banner is served.
        assertEquals(1, (home.requireViewById<BannerView>(R.id.home_view_banner).getChildAt(0) as ViewGroup).childCount)
        val news = home.requireViewById<RecyclerView>(R.id.home_news_list)
        // Two news items are served, and the list fills only after loading.
        waitUntil { news.childCount == 2 }
        assertEquals("Conferência de missões 2024", news.getChildAt(0).findViewById<TextView>(R.id.news_item_title)!!.text.toString())
        assertEquals(View.VISIBLE, home.view(R.id.home_btn_see_more_news).visibility)
        assertEquals(View.VISIBLE, home.view(R.id.home_container_btn_live).visibility)
        assertEquals(View.VISIBLE, home.view(R.id.home_view_notification_badge).visibility)
        // The radio title can arrive after the rest, so it is polled; the ?. covers the time
        // before the view exists.
        waitUntil { home.findViewById<TextView>(R.id.home_radio_title)?.text?.toString() == "Rádio Missão Cristo" }

        // nextStartedActivity takes the intent off the shadow's queue, so each check reads the
        // activity started by the click just before it.
        home.view(R.id.home_container_last_dallatix).performClick()
        assertEquals(DallatixDetailActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        news.getChildAt(0).performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, opened.component!!.className)
        home.view(R.id.home_btn_see_more_news).performClick()
        assertEquals(NewsListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.view(R.id.home_container_btn_live).performClick()
        assertEquals(LiveHomeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.view(R.id.home_image_profile).performClick()
        assertEquals(ProfileMenuActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun anEmptyHomeSaysSoAndATapLoadsItAgain() {
        val server = StandInServer.shared()
        // Copies the preaches before clearing, since clear empties the collection the server
        // serves from.
        val preaches = server.collection("preaches").toList()
        // With these three collections empty, the home has nothing to show.
        listOf("preaches", "home_banners", "news").forEach { server.collection(it).clear() }
        signInSeedUser()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        val empty = home.view(R.id.home_view_empty)
        waitUntil { empty.visibility == View.VISIBLE }
        assertEquals(home.getString(R.string.home_pro_msg_empty), empty.findViewById<TextView>(R.id.txt_message)!!.text.toString())

        // Restoring only the preaches means the reload shows the highlight while the news and
        // banner groups stay hidden.
        server.collection("preaches").addAll(preaches)
        // Tapping the empty view loads the home again.
        empty.performClick()
        waitUntil { home.view(R.id.home_container_scroll).visibility == View.VISIBLE }
        assertEquals(View.GONE, home.view(R.id.home_group_news).visibility)
        assertEquals(View.GONE, home.view(R.id.home_group_banner).visibility)
        assertTrue(home.text(R.id.home_dallatix_highlight_title).isNotEmpty())
    }
}
