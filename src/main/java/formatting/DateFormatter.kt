package formatting

import android.content.Context
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Server dates ("yyyy-MM-dd", "yyyy-MM-ddTHH:mm:ss") as the kids screens show them. */
object DateFormatter {
    /** A "yyyy-MM-dd" date in [pattern]. */
    fun formatDate(pattern: String, date: String): String =
        LocalDate.parse(date.substringBefore("T")).format(DateTimeFormatter.ofPattern(pattern))

    /** A date and time as its short day ("dd/MM"), as the reservation day picker lists them. */
    fun formatDateTime(dateTime: String, context: Context): String =
        LocalDateTime.parse(dateTime).format(DateTimeFormatter.ofPattern("dd/MM", context.resources.configuration.locales[0]))
}
