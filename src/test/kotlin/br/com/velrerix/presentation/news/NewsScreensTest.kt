/*
 * Drives the news list and news detail activities under Robolectric against the seed news. The
 * list test waits for the category filter buttons and the first page, taps a category, and checks
 * the intent a tapped row starts. The detail tests build the activity from a view intent carrying
 * id, title and url as query parameters. They then check the small groups shown, the share intent,
 * and what is kept when the id is unknown.
 */
package br.com.velrerix.presentation.news

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.components.StateRecyclerView
import br.com.velrerix.presentation.news.detail.NewsDetailActivity
import br.com.velrerix.presentation.news.list.NewsListActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The news list and a news item, used as a member would, against the stand-in server's seed news. */
@RunWith(AppTestRunner::class)
class NewsScreensTest {

    /**
     * Measures and lays out at 1080 by 4000 px so rows exist, then reads each row's title;
     * requireViewById throws if a row lacks it.
     */
    private fun RecyclerView.titles(): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return (0 until childCount).map { getChildAt(it).requireViewById<TextView>(R.id.news_item_title).text.toString() }
    }

    @Test
    fun listFiltersByCategoryAndOpensTheTappedNews() {
        val activity = Robolectric.buildActivity(NewsListActivity::class.java).setup().get()
        // StateRecyclerView wraps the list itself, reached through its recyclerView property.
        val list = activity.requireViewById<StateRecyclerView>(R.id.recycler_news).recyclerView
        val filter = activity.requireViewById<android.view.ViewGroup>(R.id.filter_news)
        // The wait also ends if the retry button shows, so a failed load stops the wait and the
        // next assertion reports it.
        waitUntil { filter.childCount == 3 || activity.requireViewById<View>(R.id.retry_button).visibility == View.VISIBLE }
        assertEquals(3, filter.childCount)
        waitUntil { list.adapter!!.itemCount == 3 }
        assertEquals("Conferência de missões 2024", list.titles().first())
        (0 until filter.childCount).map { filter.getChildAt(it) as Button }.first { it.text == "Juventude" }.performClick()
        // Tapping the category button reloads the list with its items only.
        waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("Acampamento dos jovens", "Culto de ação de graças"), list.titles())

        list.getChildAt(0).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, opened.component!!.className)
        // The row passes the news id and its content url as extras; the first filtered row is id
        // 2.
        assertEquals(2, opened.getIntExtra("PARAM_ID", 0))
        assertEquals("https://example.com/news/2", opened.getStringExtra("PARAM_CONTENT_URL"))
    }

    @Test
    fun deepLinkShowsTheNewsWithItsSmallGroupsAndSharesItsLink() {
        val link = Uri.parse("app://com.example.app.news?id=1&title=Confer%C3%AAncia&url=https://example.com/news/1")
        // Built from an ACTION_VIEW intent, so the activity reads its fields from the link's query
        // parameters.
        val activity = Robolectric.buildActivity(NewsDetailActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        val groups = activity.requireViewById<TextView>(R.id.news_detail_small_groups)
        // The small groups become visible once the detail has loaded from the server, while the
        // title is already given by the link.
        waitUntil { groups.visibility == View.VISIBLE }
        assertEquals("Conferência", activity.requireViewById<TextView>(R.id.news_detail_title).text.toString())
        assertEquals("Jovens", groups.text.toString())

        // Fires the toolbar's share item as if it were tapped.
        activity.requireViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_share, 0)
        var chooser: Intent? = null
        // The started intent is captured inside the wait; it is a chooser that wraps the share
        // intent in EXTRA_INTENT.
        waitUntil { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null }
        val shared = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Only the end of the shared text is checked, where the app's own share link for news 1
        // goes.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://comevangmissaocristo.example/s/news/1"))
    }

    @Test
    fun unknownNewsKeepsWhatTheLinkGave() {
        val link = Uri.parse("app://com.example.app.news?id=99&title=Aviso&url=https://example.com/news/99")
        val activity = Robolectric.buildActivity(NewsDetailActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        // Nothing visible changes for an unknown id, so rather than wait on a condition the main
        // looper is idled 20 times, 20 ms apart, about 400 ms in all.
        repeat(20) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // The title from the link stays and the small groups stay hidden.
        assertEquals("Aviso", activity.requireViewById<TextView>(R.id.news_detail_title).text.toString())
        assertEquals(View.GONE, activity.requireViewById<TextView>(R.id.news_detail_small_groups).visibility)
    }
}
