/*
 * Opens EventHomeActivity and EventListActivity against the shared server and waits for their
 * lists to load. It checks the titles they show, which screen a tap on a row starts and with which
 * id, and that the filter screen opens only from its button. titles() lays a list out before
 * reading it, since rows exist as views only after layout.
 */
package br.com.velrerix.presentation.event

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.event.pages.detail.EventDetailActivity
import br.com.velrerix.presentation.event.pages.filter.EventListFilterActivity
import br.com.velrerix.presentation.event.pages.home.EventHomeActivity
import br.com.velrerix.presentation.event.pages.list.EventListActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The events home and the all-events list, as a user opens them from the menu. */
@RunWith(AppTestRunner::class)
class EventHomeActivityTest {

    /**
     * Measures and lays out on every call, so it works on each list in turn; 4000 pixels leave
     * room for all the rows listed here.
     */
    private fun titles(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.event_item_title)!!.text.toString() }
    }

    @Test
    fun homeShowsHighlightedAndUpcomingEventsAndATapOpensTheDetail() {
        val activity = Robolectric.buildActivity(EventHomeActivity::class.java).setup().get()
        val highlighted = activity.findViewById<RecyclerView>(R.id.event_highlighted_list)!!
        val upcoming = activity.findViewById<RecyclerView>(R.id.event_list_recycler)!!
        // The two lists load separately, so both must have items before either is read.
        waitUntil { (highlighted.adapter?.itemCount ?: 0) > 0 && (upcoming.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Culto de Celebração", titles(highlighted).first())
        assertEquals(listOf("Culto de Celebração", "Conferência de Jovens", "Retiro de Casais", "Noite de Louvor"), titles(upcoming))

        upcoming.getChildAt(1).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(EventDetailActivity::class.java.name, detail.component!!.className)
        // The default 0 differs from the expected 1, so a missing extra fails the check.
        assertEquals(1, detail.getIntExtra(EventDetailActivity.EXTRA_ID, 0))
    }

    @Test
    fun allEventsListOpensTheFilterOnlyWhenAsked() {
        val activity = Robolectric.buildActivity(EventListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.event_list_recycler)!!
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // nextStartedActivity takes the oldest started intent off Robolectric's queue; null proves
        // that loading the list started nothing on its own.
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.findViewById<View>(R.id.event_list_filter_button)!!.performClick()
        assertEquals(EventListFilterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
