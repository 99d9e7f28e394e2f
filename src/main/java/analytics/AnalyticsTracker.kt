/*
 * Gathers string parameters in insertion order. Every setter alias writes through set, and putInt
 * stores the number as text. track copies the parameters into a new AnalyticsEvent and fires it.
 * They are not cleared after tracking, so a tracker reused for another event sends the earlier
 * keys too.
 */
package analytics

import android.content.Context

/**
 * Collects an event's parameters and sends them, under the event's name, to the app's analytics
 * (see [AnalyticsEvent]).
 */
class AnalyticsTracker {
    /**
     * A later value for the same key replaces the earlier one but keeps its first position.
     */
    private val parameters = linkedMapOf<String, String>()

    operator fun set(key: String, value: String) {
        parameters[key] = value
    }

    fun put(key: String, value: String) = set(key, value)

    fun addParameter(key: String, value: String) = set(key, value)

    fun putString(key: String, value: String) = set(key, value)

    fun addParam(key: String, value: String) = set(key, value)

    fun setParam(key: String, value: String) = set(key, value)

    fun putParam(key: String, value: String) = set(key, value)

    fun putInt(key: String, value: Int) = set(key, value.toString())

    fun track(context: Context, name: String) {
        AnalyticsEvent(context, name).apply { parameters.forEach { (key, value) -> parameter(key, value) } }.fire()
    }

    fun trackEvent(context: Context, name: String) = track(context, name)

    fun logEvent(context: Context, name: String) = track(context, name)
}
