/*
 * Sends the use_my_information event with the given index put under the index key.
 */
package app.analytics.events

import android.content.Context
import app.analytics.AnalyticsEvent

class UseMyInformationEvent(context: Context) : AnalyticsEvent(context, "use_my_information") {

    fun trackIndex(index: Int) {
        put("index", index)
        send()
    }
}
