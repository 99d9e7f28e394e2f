package analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

/**
 * An analytics event: the parameters are collected in a Bundle and fire() reports the event, with
 * them, under its name to the log (tag "Analytics"), which stands for the analytics service.
 */
open class AnalyticsEvent(context: Context, private val name: String) {
    private val parameters = Bundle()

    fun parameter(key: String, value: String) = parameters.putString(key, value)

    fun parameter(key: String, value: Int) = parameters.putInt(key, value)

    fun parameter(key: String, value: Double) = parameters.putDouble(key, value)

    fun parameter(key: String, vararg value: Bundle) = parameters.putParcelableArray(key, value)

    fun fire() {
        Log.i(TAG, "$name ${describe(parameters)}")
    }

    private fun describe(bundle: Bundle): String = bundle.keySet().sorted().joinToString(", ", "{", "}") { key ->
        @Suppress("DEPRECATION")
        val value = when (val item = bundle.get(key)) {
            is Array<*> -> item.joinToString(", ", "[", "]") { if (it is Bundle) describe(it) else "$it" }
            else -> "$item"
        }
        "$key=$value"
    }

    companion object {
        const val TAG = "Analytics"
    }
}
