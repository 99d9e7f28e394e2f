package br.com.velrerix.presentation.event.pages.filter

import java.io.Serializable

/**
 * One filter of the event lists: a category (with its id and name), a period, a feature or a
 * list default. [date] is dd/MM/yyyy, only for [EventFilterType.DATE].
 */
data class EventFilter(
    val id: Int? = null,
    val name: String? = null,
    val type: EventFilterType,
    val date: String? = null,
) : Serializable

enum class EventFilterType {
    TODAY, THIS_WEEK, THIS_MONTH, NEXT_MONTH, FROM_MONTH, DATE,
    ALL, FREE_TO_PARTICIPATE, PAY_TO_PARTICIPATE,
    CATEGORY, INCLUDE_LIVE, NEXT, HIGHLIGHTED, WITH_SUBSCRIPTION, AGENDA_ENABLED,
}
