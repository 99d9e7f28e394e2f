/*
 * Records an exception event whose only parameter is the description, set before fire() is called.
 */
package analytics.events

import analytics.AnalyticsEvent
import android.content.Context

class ExceptionEvent(context: Context) : AnalyticsEvent(context, "exception") {

    fun logException(description: String) {
        parameter("description", description)
        fire()
    }
}
