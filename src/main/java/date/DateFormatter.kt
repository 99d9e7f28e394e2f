package date

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The cell screens' dates, written in Portuguese. */
object DateFormatter {
    private val locale = Locale("pt", "BR")

    /** [date] written with [pattern]; empty when there is no date. */
    fun format(date: Date?, pattern: String): String = date?.let { SimpleDateFormat(pattern, locale).format(it) } ?: ""

    /** The weekday's name for a `Calendar.DAY_OF_WEEK` value (1 = domingo). */
    fun format(dayOfWeek: Int): String = DateFormatSymbols(locale).weekdays.getOrElse(dayOfWeek) { "" }
}

/** [date] as day/month/year. */
fun formatDate(date: Date): String = DateFormatter.format(date, "dd/MM/yyyy")
