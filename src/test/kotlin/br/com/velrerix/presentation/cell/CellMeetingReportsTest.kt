/*
 * Robolectric tests of the cell meeting reports flow, starting from the cell dashboard. Each test
 * signs in the seed user, opens the dashboard, clicks a button on the first cell row and builds
 * the report list activity from the intent the dashboard started. The detail, cancel and register
 * screens are built from intents captured through the list activity's shadow. The result code and
 * intent of the cancel and register screens are handed back with receiveResult, as a real return
 * would deliver them. Lists fill asynchronously, so every check on rows is preceded by a waitUntil
 * poll.
 */
package br.com.velrerix.presentation.cell

import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.components.StateRecyclerView
import br.com.velrerix.presentation.cell.management.dashboard.DashboardCellActivity
import br.com.velrerix.presentation.cell.management.report.cancel.ReportCellMeetingCancelActivity
import br.com.velrerix.presentation.cell.management.report.detail.ReportCellMeetingDetailActivity
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingActivity
import br.com.velrerix.presentation.cell.management.report.register.ReportCellMeetingRegisterActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class CellMeetingReportsTest {
    /**
     * Reads a TextView's text by id inside a given row or screen; the !! makes a missing view fail
     * the test at once instead of comparing against null.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    /** The dashboard's "see all reports" of the first cell, opened as the dashboard opens it. */
    private fun openReports(pending: Boolean = false): ReportCellMeetingActivity {
        // Signs in before the dashboard is built, so the dashboard starts as the seed user.
        signInSeedUser()
        val dashboard = Robolectric.buildActivity(DashboardCellActivity::class.java).setup().get()
        val cells = dashboard.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_cells)
        // Waits for both cell rows to be bound; clicking earlier could find no row 0 and no button
        // in it.
        waitUntil { cells.rows().size == 2 }
        // With pending set, the row's report action button is clicked instead of see-all. The
        // pending tests then expect the list to open with only the pending meeting, one row.
        cells.rows()[0].findViewById<Button>(if (pending) R.id.btn_cell_report_action else R.id.btn_cell_see_all_reports)!!.performClick()
        // The start may be posted rather than immediate, so the test peeks until an intent is
        // queued and only then takes it with nextStartedActivity, which removes it from the queue.
        waitUntil { shadowOf(dashboard).peekNextStartedActivity() != null }
        val intent = shadowOf(dashboard).nextStartedActivity
        // Either button must lead to the same list activity.
        assertEquals(ReportCellMeetingActivity::class.java.name, intent.component!!.className)
        // Building from the captured intent gives the list the extras the dashboard put on it.
        return Robolectric.buildActivity(ReportCellMeetingActivity::class.java, intent).setup().get()
    }

    @Test
    fun theLeaderSeesHisCellsMeetingsAndOpensAReport() {
        val activity = openReports()
        val list = activity.requireViewById<StateRecyclerView>(R.id.rcv_meetings).recyclerView
        // The first cell has two meetings: the pending one comes first and the reported one
        // second, which the destructuring below relies on.
        waitUntil { list.rows().size == 2 }
        assertEquals("Reuniões de Célula Esperança", activity.title)
        val (pending, reported) = list.rows()
        assertEquals("12/03/2025 · Quarta, 19h", text(pending, R.id.txt_meeting_title))
        assertEquals("Relatório pendente", text(pending, R.id.txt_meeting_status))
        // Only a pending meeting offers the register button; a reported one hides it with GONE,
        // not INVISIBLE.
        assertEquals(View.VISIBLE, pending.findViewById<Button>(R.id.btn_meeting_register)!!.visibility)
        assertEquals("Relatório enviado", text(reported, R.id.txt_meeting_status))
        assertEquals(View.GONE, reported.findViewById<Button>(R.id.btn_meeting_register)!!.visibility)

        // Clicking the row itself, not a button, opens the detail. nextStartedActivity is read
        // without waiting, so the start must happen synchronously within the click.
        reported.performClick()
        val detailIntent = shadowOf(activity).nextStartedActivity
        assertEquals(ReportCellMeetingDetailActivity::class.java.name, detailIntent.component!!.className)
        val detail = Robolectric.buildActivity(ReportCellMeetingDetailActivity::class.java, detailIntent).setup().get()
        // The detail shows the reported meeting's attendance count, member names one per line,
        // material and offering.
        assertEquals("2 presentes", detail.requireViewById<TextView>(R.id.txt_detail_attendance).text.toString())
        assertEquals("Maria Souza\nCarlos Pereira", detail.requireViewById<TextView>(R.id.txt_detail_members).text.toString())
        assertEquals("Perdão", detail.requireViewById<TextView>(R.id.txt_detail_material).text.toString())
        assertEquals("Oferta: R\$50.00", detail.requireViewById<TextView>(R.id.txt_detail_offering).text.toString())
    }

    @Test
    fun aMeetingCancelledFromTheListShowsCancelled() {
        val activity = openReports()
        val list = activity.requireViewById<StateRecyclerView>(R.id.rcv_meetings).recyclerView
        waitUntil { list.rows().size == 2 }
        // Row 0 is the pending meeting; its cancel button starts the cancel screen for a result.
        list.rows()[0].findViewById<Button>(R.id.btn_meeting_cancel)!!.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        val cancel = Robolectric.buildActivity(ReportCellMeetingCancelActivity::class.java, started.intent).setup().get()
        val reason = cancel.requireViewById<AutoCompleteTextView>(R.id.txtCancelReason)
        // Picks the first reason offered by the dropdown's adapter, so the test does not depend on
        // the reason texts.
        reason.setText(reason.adapter.getItem(0).toString())
        cancel.requireViewById<Button>(R.id.btnCancelMeeting).performClick()
        // Polls because the cancel screen finishes only once its cancellation completes.
        waitUntil { cancel.isFinishing }

        // Delivers the cancel screen's own result code and intent to the list. The row is then
        // awaited until it shows Cancelada.
        shadowOf(activity).receiveResult(started.intent, shadowOf(cancel).resultCode, shadowOf(cancel).resultIntent)
        waitUntil { text(list.rows()[0], R.id.txt_meeting_status) == "Cancelada" }
        // A cancelled meeting keeps neither the register button nor the cancel button.
        assertEquals(View.GONE, list.rows()[0].findViewById<Button>(R.id.btn_meeting_register)!!.visibility)
        assertEquals(View.GONE, list.rows()[0].findViewById<Button>(R.id.btn_meeting_cancel)!!.visibility)
    }

    @Test
    fun thePendingAndFilledTabsShowOnlyTheirMeetings() {
        val activity = openReports(pending = true)
        val list = activity.requireViewById<StateRecyclerView>(R.id.rcv_meetings).recyclerView
        // Opened through the report action, the list shows only the one pending meeting.
        waitUntil { list.rows().size == 1 }
        assertEquals("Relatório pendente", text(list.rows()[0], R.id.txt_meeting_status))

        // In category_buttons, child 1 is the pending tab and child 2 is the filled tab, checked
        // by its label; child 0 is not used here.
        val tabs = activity.requireViewById<ViewGroup>(R.id.category_buttons)
        assertEquals("Preenchidas", (tabs.getChildAt(2) as Button).text.toString())
        tabs.getChildAt(2).performClick()
        // The filled tab also holds a single meeting, the one already reported.
        waitUntil { list.rows().size == 1 && text(list.rows()[0], R.id.txt_meeting_status) == "Relatório enviado" }
    }

    @Test
    fun aMeetingReportedFromThePendingTabAlsoAppearsUnderTheFilledTabSeenBefore() {
        val activity = openReports(pending = true)
        val list = activity.requireViewById<StateRecyclerView>(R.id.rcv_meetings).recyclerView
        waitUntil { list.rows().size == 1 }
        val tabs = activity.requireViewById<ViewGroup>(R.id.category_buttons)
        // Visits the filled tab before reporting, so it has already been shown once. The final
        // check then proves it shows the fresh data rather than what it held before.
        tabs.getChildAt(2).performClick()
        waitUntil { list.rows().size == 1 && text(list.rows()[0], R.id.txt_meeting_status) == "Relatório enviado" }
        tabs.getChildAt(1).performClick()
        waitUntil { list.rows().size == 1 && text(list.rows()[0], R.id.txt_meeting_status) == "Relatório pendente" }

        list.rows()[0].findViewById<Button>(R.id.btn_meeting_register)!!.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        val register = Robolectric.buildActivity(ReportCellMeetingRegisterActivity::class.java, started.intent).setup().get()
        val participants = register.requireViewById<LinearLayout>(R.id.lnl_participants)
        // The register screen loads two participant checkboxes; the first is ticked before
        // sending.
        waitUntil { participants.childCount == 2 }
        (participants.getChildAt(0) as CheckBox).performClick()
        register.requireViewById<Button>(R.id.btn_register_send).performClick()
        waitUntil { register.isFinishing }

        // The register screen's result goes back to the list before the filled tab is shown again.
        shadowOf(activity).receiveResult(started.intent, shadowOf(register).resultCode, shadowOf(register).resultIntent)
        tabs.getChildAt(2).performClick()
        waitUntil { list.rows().size == 2 }
        // Both meetings are now reported: the one reported earlier and the one just registered.
        assertEquals(listOf("Relatório enviado", "Relatório enviado"), list.rows().map { text(it, R.id.txt_meeting_status) })
    }
}
