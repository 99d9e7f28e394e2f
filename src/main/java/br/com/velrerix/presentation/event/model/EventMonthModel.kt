/*
 * Groups order items under a month and year, building the display title once at construction.
 */
package br.com.velrerix.presentation.event.model

import java.text.DateFormatSymbols
import java.util.Locale

class EventMonthModel(
    val month: Int,
    val year: Int,
    val eventList: List<EventTransactionItemModel>
) {
    val title: String = run {
        // Month is zero-based, so 0 is January; anything outside 0..11 gives an empty title.
        if (month < 0 || month >= 12) return@run ""

        val monthsOfYear = DateFormatSymbols().months
        val monthName = monthsOfYear[month]

        // Only the first letter is titlecased, so "março" with year 2024 becomes "Março/2024".
        val capitalizedMonth = if (monthName.isNotEmpty()) {
            val firstChar = monthName[0]
            (if (firstChar.isLowerCase()) firstChar.titlecase(Locale.getDefault()) else firstChar.toString()) +
                    monthName.substring(1)
        } else {
            monthName
        }

        "$capitalizedMonth/$year"
    }
}
