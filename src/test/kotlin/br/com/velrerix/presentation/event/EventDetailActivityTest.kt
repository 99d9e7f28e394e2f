/*
 * Checks EventDetailActivity for events on the shared server, opened with the same intent a tap in
 * EventListActivity starts. open() builds the activity and waits until the view model's event is
 * no longer LOADING. It then drains the main looper so observers have bound the views before
 * anything is read. The first test covers the title, location, the two-day programme and its
 * dialog, the contact numbers, sharing and the ticket buttons. The second covers an event with no
 * programme, no contact and no open sale, and the third an id the server lacks; the first and
 * third also check what Koin's CellSessionState yields.
 */
package br.com.velrerix.presentation.event

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.event.fragments.event_detail.EventDetailFragment
import br.com.velrerix.presentation.event.pages.detail.EventDetailActivity
import br.com.velrerix.presentation.event.pages.detail.EventDetailViewModel
import br.com.velrerix.presentation.event.pages.list.EventListActivity
import br.com.velrerix.presentation.event.pages.transaction_list.EventTransactionListActivity
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.waitUntil
import events.CellSessionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** The detail of a seed event, opened from the all-events list as a user opens it. */
@RunWith(AppTestRunner::class)
class EventDetailActivityTest {

    private fun open(intent: Intent): EventDetailActivity {
        val activity = Robolectric.buildActivity(EventDetailActivity::class.java, intent).setup().get()
        // Asking the activity's own ViewModelProvider for this class gives the instance stored for
        // it on that activity, so waiting here follows the screen's own load.
        val viewModel = activity.getViewModel()
        waitUntil { viewModel.event.value?.status != Status.LOADING }
        // Values posted to the main thread reach the views only when the looper runs, so idling
        // here lets the texts fill before the caller reads them.
        shadowOf(activity.mainLooper).idle()
        return activity
    }

    /**
     * Opens the all-events list, lays it out and clicks the first row whose texts include title,
     * then returns the intent that click started. This way the detail gets exactly the extras the
     * list sends.
     */
    private fun fromTheList(title: String): Intent {
        val list = Robolectric.buildActivity(EventListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.event_list_recycler)!!
        waitUntil { (rows.adapter?.itemCount ?: 0) > 0 }
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 4000)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { row -> row.findViewsWithText(title) }
            .performClick()
        return shadowOf(list).nextStartedActivity
    }

    /**
     * findViewsWithText collects descendants whose text contains the given text, ignoring case, so
     * true means title appears anywhere in this row; a longer title containing it would match as
     * well.
     */
    private fun View.findViewsWithText(text: String): Boolean =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    private fun text(activity: EventDetailActivity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun detailShowsScheduleAndContactSharesAndOffersTheTickets() {
        val activity = open(fromTheList("Conferência de Jovens"))
        assertEquals("Conferência de Jovens", text(activity, R.id.event_detail_title))
        assertEquals("Sede Central - Rua das Flores, 100", text(activity, R.id.event_detail_location))
        // Once this detail has loaded, Koin's CellSessionState yields 201 as productId; the
        // missing-event test expects execute() to give null instead.
        assertEquals(201, get<CellSessionState>(CellSessionState::class.java).execute()?.productId)

        // The programme: two days, the first with its two sessions by hour; "see more" adds what happens.
        val schedule = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        schedule.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        schedule.layout(0, 0, 1080, 4000)
        // Two laid-out children mean two day rows in the programme.
        assertEquals(2, schedule.childCount)
        val firstDay = schedule.getChildAt(0)
        // A day's sessions form one text, one line each, made of the hour, a space and the title,
        // in hour order.
        assertEquals("19:00 Abertura\n20:00 Palavra", firstDay.findViewById<TextView>(R.id.event_time_schedule_sessions)!!.text.toString())
        firstDay.findViewById<View>(R.id.event_time_schedule_see_more)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Only containment is checked: the dialog's message holds the session title with its
        // description on the next line.
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.toString().contains("Abertura\nLouvor e boas-vindas"))
        dialog.dismiss()

        // The contact: a number with its country code is shown formatted, one without stays as given.
        assertEquals("Secretaria de Jovens", text(activity, R.id.event_contact_name_text_view))
        // The exact format is left open: the shown number must differ from the raw
        // "+5511987654321" yet keep just the digits after the leading 55.
        assertTrue(text(activity, R.id.event_contact_cellphone_text_view).let { it != "+5511987654321" && it.filter(Char::isDigit) == "11987654321" })
        // Shown exactly as stored, since it carries no country code.
        assertEquals("11912345678", text(activity, R.id.event_contact_whatsapp_text_view))

        // Share: the server's link for the event goes to the system's chooser.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<EventDetailFragment>().single()
        // Calls the handler directly with a RoboMenuItem, so no options menu has to be inflated or
        // opened.
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.action_share))
        // The share link comes from the server, so the chooser starts only after shareResponse
        // reaches SUCCESS and the main looper delivers that value.
        waitUntil { activity.getViewModel().shareResponse.value?.status == Status.SUCCESS }
        shadowOf(activity.mainLooper).idle()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the title, a line break, then the event's link.
        assertEquals("Conferência de Jovens\nhttps://comevangmissaocristo.example/s/event/1", sent.getStringExtra(Intent.EXTRA_TEXT))

        // The open sale offers its tickets; my tickets opens the purchases.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.first_action_button)!!.visibility)
        // The second button is the "my tickets" entry and must start EventTransactionListActivity.
        activity.findViewById<View>(R.id.second_action_button)!!.performClick()
        assertEquals(EventTransactionListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun eventWithoutProgrammeOrContactHidesThemAndAClosedSaleOffersNoTickets() {
        val activity = open(fromTheList("Retiro de Casais"))
        assertEquals("Retiro de Casais", text(activity, R.id.event_detail_title))
        // GONE rather than INVISIBLE, so the hidden sections also take no space.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.event_time_schedule_fragment)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.event_contact_fragment)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.first_action_button)!!.visibility)
    }

    @Test
    fun missingEventShowsNothingAndLeavesNoEventForThePurchase() {
        // No event on the server has id 999, so the load ends in ERROR.
        val intent = Intent(RuntimeEnvironment.getApplication(), EventDetailActivity::class.java)
            .putExtra(EventDetailActivity.EXTRA_ID, 999)
        val activity = open(intent)
        assertEquals(Status.ERROR, activity.getViewModel().event.value?.status)
        // The title view is left empty when the load fails.
        assertEquals("", text(activity, R.id.event_detail_title))
        // After a failed load, CellSessionState yields nothing for the purchase flow.
        assertEquals(null, get<CellSessionState>(CellSessionState::class.java).execute())
    }

    private fun EventDetailActivity.getViewModel(): EventDetailViewModel =
        ViewModelProvider(this).get(EventDetailViewModel::class.java)
}
