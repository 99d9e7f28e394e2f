package utils

import java.util.Calendar
import java.util.Date

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/** Dates between the server's "yyyy-MM-dd" and what the forms show and type. */
object DateFormatter {
    private const val API_PATTERN = "yyyy-MM-dd"

    /** An API date in [pattern]; null when there is none or it can't be read. */
    fun format(pattern: String, date: String?): String? = try {
        date?.let { SimpleDateFormat(API_PATTERN, Locale.US).parse(it) }?.let { SimpleDateFormat(pattern, Locale.US).format(it) }
    } catch (e: ParseException) {
        null
    }

    /** A typed dd/MM/yyyy date (slashes optional) as an API date; null when it can't be read. */
    fun toApiFormat(date: String): String? = try {
        val digits = date.filter { it.isDigit() }
        SimpleDateFormat("ddMMyyyy", Locale.US).apply { isLenient = false }.parse(digits)
            ?.let { SimpleDateFormat(API_PATTERN, Locale.US).format(it) }
    } catch (e: ParseException) {
        null
    }

    /** [date] in [pattern], e.g. "dd/MM/yyyy". */
    fun getString(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(date)

    /** A calendar at the day that [date], in [pattern], names. */
    fun getCalendar(date: String, pattern: String): Calendar = Calendar.getInstance().apply {
        time = SimpleDateFormat(pattern, Locale.US).parse(date)!!
    }
}
