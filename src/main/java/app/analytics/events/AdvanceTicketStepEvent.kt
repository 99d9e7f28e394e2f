/*
 * Reports a forward move in ticket checkout, putting from_step and to_step before calling send.
 */
package app.analytics.events

import android.content.Context
import app.analytics.AnalyticsEvent

class AdvanceTicketStepEvent(context: Context) : AnalyticsEvent(context, "advance_step_ticket_checkout") {

    fun trackStepChange(from: Int, to: Int) {
        put("from_step", from)
        put("to_step", to)
        send()
    }
}
