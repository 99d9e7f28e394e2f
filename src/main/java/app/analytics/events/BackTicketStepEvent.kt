/*
 * Reports a backward move in ticket checkout, putting from_step and to_step before calling send.
 */
package app.analytics.events

import android.content.Context
import app.analytics.AnalyticsEvent

class BackTicketStepEvent(context: Context) : AnalyticsEvent(context, "back_step_ticket_checkout") {

    fun trackStepChange(from: Int, to: Int) {
        put("from_step", from)
        put("to_step", to)
        send()
    }
}
