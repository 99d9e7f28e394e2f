/*
 * Drives EventCalendarActivity under Robolectric against StandInServer.shared() and reads the
 * agenda as a user would see it. Each test builds and sets up the activity and waits for the
 * list's adapter to fill. It then measures and lays out the RecyclerView by hand, because rows
 * exist as child views only after a layout pass. The first test checks the titles, the screen
 * title, the last Analytics log line and the detail intent that a tap starts. The second grows the
 * server's events past one page and checks that both loaded pages survive recreate().
 */
package br.com.velrerix.presentation.event

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.event.pages.calendar.EventCalendarActivity
import br.com.velrerix.presentation.event.pages.detail.EventDetailActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.server.StandInServer

/** The agenda as a user opens it. */
@RunWith(AppTestRunner::class)
class EventCalendarActivityTest {

    @Test
    fun agendaListsTheEventsFromTodayOnAndLogsItsScreenView() {
        val activity = Robolectric.buildActivity(EventCalendarActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.event_calendar_list)!!
        // Loading ends outside the test's own steps, so rows are read only once the adapter
        // reports at least one item; a missing adapter counts as zero.
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // An exact height of 4000 pixels leaves room for every row of the agenda, so childCount
        // equals the number of events listed, four here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.event_item_title)!!.text.toString() }
        // The online study is not on the agenda; the past meeting is over.
        assertEquals(listOf("Culto de Celebração", "Conferência de Jovens", "Retiro de Casais", "Noite de Louvor"), titles)
        assertEquals("Agenda", activity.title)
        assertEquals(
            "screen_view {screen_name=event_calendar}",
            ShadowLog.getLogsForTag("Analytics").last().msg,
        )

        list.getChildAt(1).performClick()
        // peek leaves the intent in Robolectric's queue, so the next line can still take it with
        // nextStartedActivity.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(EventDetailActivity::class.java.name, detail.component!!.className)
        // The expected id is looked up by title in the server's "events" collection; single()
        // fails if that title is absent or repeated, and the -1 default makes a missing extra fail
        // too.
        assertEquals(StandInServer.shared().collection("events").single { it["title"].asString == "Conferência de Jovens" }["id"].asInt, detail.getIntExtra(EventDetailActivity.EXTRA_ID, -1))
    }

    @Test
    fun aTurnedAgendaStillListsEveryEventOfTheTwoPagesLoaded() {
        val server = StandInServer.shared()
        // Each of the 14 inserts below is a deepCopy of this event, so setting title and
        // start_in_days changes only the copy; the copies start 41 to 54 days out.
        val noite = server.find("events", 5)!!
        (1..14).forEach { n ->
            server.insert("events", noite.deepCopy().apply {
                addProperty("title", "Vigília $n")
                addProperty("start_in_days", 40 + n)
            })
        }
        val controller = Robolectric.buildActivity(EventCalendarActivity::class.java).setup()
        // Re-read on every call, because recreate() replaces the activity and its views.
        fun list() = controller.get().findViewById<RecyclerView>(R.id.event_calendar_list)!!
        // The first page stops at 15 of the 18 events listed here: the four the first test expects
        // plus the 14 copies.
        waitUntil { list().adapter?.itemCount == 15 }
        list().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list().layout(0, 0, 1080, 1000)
        // Scrolling far past the end of a 1000-pixel-high list asks for the next page, which
        // brings the remaining three.
        list().scrollBy(0, 1_000_000)
        waitUntil { list().adapter?.itemCount == 18 }

        controller.recreate()
        waitUntil { list().adapter?.itemCount != 0 }
        // The wait accepts any nonzero count, so a rebuilt screen holding only the first 15 items
        // would fail this check.
        assertEquals(18, list().adapter?.itemCount)
    }
}
