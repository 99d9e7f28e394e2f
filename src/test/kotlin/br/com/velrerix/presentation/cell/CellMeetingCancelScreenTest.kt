/*
 * Checks the screen that cancels meeting 1. The reason dropdown offers three choices. Picking the
 * first and confirming stores cancel_reason holiday on the server, and the screen finishes with
 * RESULT_OK and returns the same meeting id. Confirming without a reason leaves the screen open
 * and the meeting not canceled.
 */
package br.com.velrerix.presentation.cell

import android.app.Activity
import android.content.Intent
import android.widget.AutoCompleteTextView
import android.widget.Button
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.cell.management.report.cancel.ReportCellMeetingCancelActivity
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingUI
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

@RunWith(AppTestRunner::class)
class CellMeetingCancelScreenTest {
    /**
     * A getter, so each read fetches the server record after the screen has written to it. The !!
     * fails if meeting 1 is missing.
     */
    private val meeting get() = StandInServer.shared().find("cell_meetings", 1)!!

    private fun open(): ReportCellMeetingCancelActivity {
        // The sign-in comes before the activity is built, so the screen starts with a session.
        signInSeedUser()
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportCellMeetingCancelActivity::class.java)
            .putExtra("br.com.velrerix.meeting_report", ReportCellMeetingUI(1, "Reunião 1"))
        return Robolectric.buildActivity(ReportCellMeetingCancelActivity::class.java, intent).setup().get()
    }

    @Test
    fun choosingAReasonAndConfirmingCancelsTheMeetingOnTheServer() {
        val activity = open()
        val reason = activity.findViewById<AutoCompleteTextView>(R.id.txtCancelReason)!!
        assertEquals(3, reason.adapter.count)
        // Sets the field to the text of item 0. The server must then receive the code holiday, not
        // necessarily that text.
        reason.setText(reason.adapter.getItem(0).toString())
        activity.findViewById<Button>(R.id.btnCancelMeeting)!!.performClick()
        // Finishing happens after the asynchronous request, so the test polls.
        waitUntil { activity.isFinishing }
        assertEquals("holiday", meeting["cancel_reason"].asString)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(1L, shadowOf(activity).resultIntent.getParcelableExtra<ReportCellMeetingUI>("br.com.velrerix.meeting_report")!!.id)
    }

    @Test
    fun confirmingWithoutAReasonSendsNothing() {
        val activity = open()
        activity.findViewById<Button>(R.id.btnCancelMeeting)!!.performClick()
        // Running the posted work first makes sure nothing was sent later, before the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(meeting["is_canceled"].asBoolean)
    }
}
