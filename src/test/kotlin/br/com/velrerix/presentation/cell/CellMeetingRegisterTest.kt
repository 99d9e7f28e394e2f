/*
 * Checks the meeting report flow for cell 1. openRegister signs in, opens the report list, waits
 * for its single pending meeting and taps its register button. It then builds the register screen
 * from the started intent and waits for two participant check boxes. The tests send a report with
 * people present and money, see an empty report refused, add a person found by search, and add a
 * new visitor, which requires a name. Results are read both from StandInServer records and from
 * the result intents the screens set.
 */
package br.com.velrerix.presentation.cell

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.components.StateRecyclerView
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingActivity
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingUI
import br.com.velrerix.presentation.cell.management.report.register.ReportCellMeetingRegisterActivity
import br.com.velrerix.presentation.cell.management.report.register.addmember.ReportCellMeetingRegisterAddMemberActivity
import br.com.velrerix.presentation.cell.management.report.register.models.ReportCellMeetingRegisterCellMemberUI
import br.com.velrerix.presentation.cell.management.report.register.searchmember.ReportCellMeetingRegisterSearchMemberActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

@RunWith(AppTestRunner::class)
class CellMeetingRegisterTest {
    /**
     * A getter, so every use reads StandInServer.shared() again.
     */
    private val server get() = StandInServer.shared()

    /** The register screen of the pending meeting, opened from the report list as the leader does. */
    private fun openRegister(): ReportCellMeetingRegisterActivity {
        signInSeedUser()
        // With CATEGORY_SELECTED_PARAM 1, exactly one meeting row is expected in the list.
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportCellMeetingActivity::class.java)
            .putExtra("CELL_ID_PARAM", 1L).putExtra("CELL_NAME_PARAM", "Célula Esperança").putExtra("CATEGORY_SELECTED_PARAM", 1)
        val list = Robolectric.buildActivity(ReportCellMeetingActivity::class.java, intent).setup().get()
        // StateRecyclerView wraps a RecyclerView, and rows() needs the inner one.
        val rows = list.requireViewById<StateRecyclerView>(R.id.rcv_meetings).recyclerView
        waitUntil { rows.rows().size == 1 }
        rows.rows()[0].findViewById<Button>(R.id.btn_meeting_register)!!.performClick()
        // The register screen is built from the intent the list started, so it receives the list's
        // extras.
        val register = Robolectric.buildActivity(ReportCellMeetingRegisterActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // The participants load asynchronously. The tests then index child 0.
        waitUntil { register.requireViewById<LinearLayout>(R.id.lnl_participants).childCount == 2 }
        return register
    }

    /**
     * The cast fails the test if the child at i is not a CheckBox.
     */
    private fun LinearLayout.box(i: Int) = getChildAt(i) as CheckBox

    @Test
    fun theLeaderMarksWhoCameAndTheReportReachesTheServer() {
        val activity = openRegister()
        val participants = activity.requireViewById<LinearLayout>(R.id.lnl_participants)
        assertEquals("Maria Souza", participants.box(0).text.toString())
        assertEquals("Ana Ribeiro", activity.requireViewById<LinearLayout>(R.id.lnl_visitors).box(0).text.toString())
        // Ticks the first participant and the first visitor. The server is then expected to list
        // them as ids 1 and 3.
        participants.box(0).performClick()
        activity.requireViewById<LinearLayout>(R.id.lnl_visitors).box(0).performClick()
        // Typed as the text 25, the money is stored as the number 25.0.
        activity.requireViewById<EditText>(R.id.edt_register_money).setText("25")
        activity.requireViewById<Button>(R.id.btn_register_send).performClick()

        waitUntil { activity.isFinishing }
        val meeting = server.find("cell_meetings", 1)!!
        assertEquals(true, meeting["is_reported"].asBoolean)
        assertEquals(listOf(1L, 3L), meeting["present_ids"].asJsonArray.map { it.asLong })
        assertEquals(25.0, meeting["money"].asDouble, 0.0)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The returned meeting is marked reported, so the list can update without a reload.
        assertEquals(true, shadowOf(activity).resultIntent.getParcelableExtra<ReportCellMeetingUI>("br.com.velrerix.meeting_report")!!.reported)
    }

    @Test
    fun aReportWithNobodyPresentIsRefusedAndTheMeetingStaysPending() {
        val activity = openRegister()
        // Sends the report with nobody ticked.
        activity.requireViewById<Button>(R.id.btn_register_send).performClick()
        // Waits until the send button is enabled before checking that nothing was stored.
        waitUntil { activity.requireViewById<Button>(R.id.btn_register_send).isEnabled }
        assertFalse(activity.isFinishing)
        assertFalse(server.find("cell_meetings", 1)!!["is_reported"].asBoolean)
    }

    @Test
    fun aPersonFoundBySearchJoinsTheCellAndTheReport() {
        val register = openRegister()
        // The started intent is kept, because it must be passed back with the result later.
        register.requireViewById<Button>(R.id.btn_add_participant).performClick()
        val request = shadowOf(register).nextStartedActivity
        val search = Robolectric.buildActivity(ReportCellMeetingRegisterSearchMemberActivity::class.java, request).setup().get()
        (shadowOf(search).optionsMenu.findItem(R.id.action_search).actionView as SearchView).setQuery(" pe ", false)
        val found = search.requireViewById<StateRecyclerView>(R.id.data_hook_content).recyclerView
        waitUntil { found.rows().size == 1 }
        // Choosing the person links record 4 to cell 1 on the server and finishes the search
        // screen.
        found.rows()[0].performClick()

        waitUntil { search.isFinishing }
        assertEquals(1L, server.find("cell_people", 4)!!["cell_id"].asLong)
        // Activities built separately are not linked, so the search's result is delivered by hand,
        // together with the original request.
        shadowOf(register).receiveResult(request, Activity.RESULT_OK, shadowOf(search).resultIntent)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val participants = register.requireViewById<LinearLayout>(R.id.lnl_participants)
        assertEquals("Pedro Alves", participants.box(0).text.toString())
        // The added person appears first and already ticked as present.
        assertEquals(true, participants.box(0).isChecked)
    }

    @Test
    fun aNewPersonNeedsANameBeforeJoiningTheCell() {
        val register = openRegister()
        register.requireViewById<Button>(R.id.btn_add_visitor).performClick()
        val search = Robolectric.buildActivity(ReportCellMeetingRegisterSearchMemberActivity::class.java, shadowOf(register).nextStartedActivity).setup().get()
        search.requireViewById<Button>(R.id.btn_add_new_member).performClick()
        val add = Robolectric.buildActivity(ReportCellMeetingRegisterAddMemberActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        // Counting first proves that a save without a name adds no record.
        val before = server.collection("cell_people").size

        add.requireViewById<Button>(R.id.btn_member_save).performClick()
        // The refusal shows up as the name field's error text.
        assertEquals("Informe o nome", add.requireViewById<EditText>(R.id.edt_member_name).error.toString())
        assertEquals(before, server.collection("cell_people").size)

        add.requireViewById<EditText>(R.id.edt_member_name).setText("Rita Gomes")
        add.requireViewById<Button>(R.id.btn_member_save).performClick()
        waitUntil { add.isFinishing }
        // The new record is expected to be the last in the collection.
        val person = server.collection("cell_people").last()
        assertEquals("Rita Gomes", person["name"].asString)
        // Because the flow started from the add-visitor button, the person is stored with status
        // visitor, and the same status is returned in the result extra.
        assertEquals("visitor", person["status"].asString)
        val member = shadowOf(add).resultIntent.getParcelableExtra<ReportCellMeetingRegisterCellMemberUI>("br.com.velrerix.new_member")
        assertNotNull(member)
        assertEquals("visitor", shadowOf(add).resultIntent.getStringExtra("br.com.velrerix.new_member_status"))
    }
}
