package date

import java.time.LocalDateTime

/** A moment to compare with another; now when none is given. */
class DateValidator(val date: LocalDateTime = LocalDateTime.now()) {
    fun isBefore(other: DateValidator): Boolean = date.isBefore(other.date)
}
