/*
 * Reports leaving ticket checkout, putting the current step under step before calling send.
 */
package app.analytics.events

import android.content.Context
import app.analytics.AnalyticsEvent

class ExitTicketCheckoutEvent(context: Context) : AnalyticsEvent(context, "exit_ticket_checkout") {

    fun trackStep(step: Int) {
        put("step", step)
        send()
    }
}
