package formatter

import android.content.Context
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A message's date and time ("2026-12-01T10:00:00") as it is shown, e.g. "01/12/2026 10:00". */
object DateFormatter {
    private val shown = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")

    fun format(date: String?, context: Context): String =
        date?.let { runCatching { LocalDateTime.parse(it.take(19)).format(shown) }.getOrDefault(it) }.orEmpty()

    /** A date in the given pattern, e.g. "yyyy-MM" gives "2026-12". */
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(date)
}
