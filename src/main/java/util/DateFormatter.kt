package util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateFormatter {
    /** The date written in [text] with [pattern], or null when it does not read as one. */
    fun toCalendar(text: String, pattern: String): Calendar? =
        runCatching { SimpleDateFormat(pattern, Locale.getDefault()).parse(text) }.getOrNull()?.let { date ->
            Calendar.getInstance().apply { time = date }
        }
}
