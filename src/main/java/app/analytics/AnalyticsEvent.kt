package app.analytics

import android.content.Context

/**
 * The analytics event under the names the ticket checkout steps use: put adds a parameter, send
 * fires the event.
 */
open class AnalyticsEvent(context: Context, name: String) : analytics.AnalyticsEvent(context, name) {
    fun put(key: String, value: Int) = parameter(key, value)

    fun send() = fire()
}
