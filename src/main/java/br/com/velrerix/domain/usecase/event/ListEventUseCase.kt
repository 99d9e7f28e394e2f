/*
 * Validates a list of event filters and turns them into one repository.getEvents call. Conflicting
 * selections return Result.Error without calling the repository. Otherwise one pass records each
 * selected filter type as true in a map and collects the category ids, month and date that some
 * filters carry. The dates, live flag, ordering and other arguments are then derived from that
 * map.
 */
package br.com.velrerix.domain.usecase.event

import br.com.velrerix.common.model.Result
import br.com.velrerix.models.Message
import br.com.velrerix.models.MessageError
import br.com.velrerix.presentation.event.pages.filter.EventFilter
import br.com.velrerix.presentation.event.pages.filter.EventFilterType
import entity.OrderEntity
import paging.PagedList
import app.live.repository.EventRepository
import util.DateFormatter
import java.util.Calendar
import java.util.Date

/**
 * Turns the selected UI filters into repository query arguments. No state is kept between calls,
 * so every page of a query gets the same date range.
 */
class ListEventUseCase(private val repository: EventRepository) {

    suspend fun listEvents(
        page: Long,
        pageSize: Long,
        filters: List<EventFilter>,
    ): Result<PagedList<OrderEntity>> {
        // validate invalid combinations
        val dataFiltersNumber =
            filters.count {
                // Two of these, even two of the same type, make the request fail; the type filters
                // below follow the same rule.
                it.type == EventFilterType.TODAY ||
                    it.type == EventFilterType.THIS_WEEK ||
                    it.type == EventFilterType.THIS_MONTH ||
                    it.type == EventFilterType.NEXT_MONTH ||
                    it.type == EventFilterType.FROM_MONTH ||
                    it.type == EventFilterType.DATE
            }
        if (dataFiltersNumber > 1) {
            return Result.Error(
                Result.Error.Type.GENERIC,
                null,
                MoreThenOneDataFilterThrowable(),
            )
        }

        val typeFiltersNumber =
            filters.count {
                it.type == EventFilterType.ALL ||
                    it.type == EventFilterType.FREE_TO_PARTICIPATE ||
                    it.type == EventFilterType.PAY_TO_PARTICIPATE
            }
        if (typeFiltersNumber > 1) {
            return Result.Error(
                Result.Error.Type.GENERIC,
                null,
                MoreThenOneTypeFilterThrowable(),
            )
        }

        // Only true is ever stored, so each lookup below gives true or null, and unselected
        // filters reach the repository as null rather than false.
        val enabledFilters = hashMapOf<EventFilterType, Boolean>()
        var fromMonth: Int? = null
        var specificDate: Calendar? = null
        var categories: MutableList<Int>? = null
        filters.forEach {
            when (it.type) {
                EventFilterType.CATEGORY -> {
                    // A category without an id is sent as 0, and a repeated id is appended again.
                    val categoryId = it.id ?: 0
                    if (categories == null) {
                        categories = mutableListOf(categoryId)
                    } else {
                        categories!!.add(categoryId)
                    }
                }
                EventFilterType.FROM_MONTH -> {
                    // A null month skips the start date, but the FROM_MONTH end date still
                    // applies.
                    fromMonth = it.id

                    enabledFilters[it.type] = true
                }
                EventFilterType.DATE -> {
                    // A DATE filter without a date stays disabled here, though it still counted
                    // toward the date-filter limit above.
                    it.date?.run {
                        specificDate = DateFormatter.toCalendar(this, "dd/MM/yyyy")

                        enabledFilters[it.type] = true
                    }
                }
                else -> enabledFilters[it.type] = true
            }
        }
        val limit = pageSize.toInt()
        val offset = page.toInt()
        // Sends false unless INCLUDE_LIVE is selected, in which case it sends null.
        val isLive = if (enabledFilters[EventFilterType.INCLUDE_LIVE] == true) null else false
        val startDate: Date? = when {
            enabledFilters.hasDateFilter() -> {
                null
            }
            enabledFilters[EventFilterType.FROM_MONTH] == true && fromMonth != null -> {
                val calendar = Calendar.getInstance()
                val currentMonth = calendar.get(Calendar.MONTH)
                // fromMonth is compared with zero-based Calendar.MONTH, e.g. 4 means May. Every
                // query for the current month starts at today, so all pages share one range.
                val monthDay = if (fromMonth == currentMonth) {
                    calendar.get(Calendar.DAY_OF_MONTH)
                } else {
                    1
                }

                // Example: on the 10th with currentMonth 4, fromMonth 7 gives the 1st of August
                // this year. A month before the current one gives a past date, and the time of day
                // stays the current one.
                calendar[calendar.get(Calendar.YEAR), fromMonth!!] = monthDay
                calendar.time
            }
            enabledFilters[EventFilterType.NEXT_MONTH] == true -> {
                val calendar = Calendar.getInstance()
                // Calendar is lenient by default, so in December month 12 rolls into January of
                // the next year.
                calendar[calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1] = 1
                calendar.time
            }
            else -> null
        }
        val endDate: Date? = when {
            enabledFilters.hasDateFilter() -> {
                null
            }
            enabledFilters[EventFilterType.NEXT_MONTH] == true -> {
                val calendar = Calendar.getInstance()
                // Day 1 is set before taking the maximum so that, on the 31st, moving into a
                // shorter month does not overflow into the month after. In January the end is
                // February 28 or 29.
                calendar[calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1] = 1
                calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                calendar.time
            }
            enabledFilters[EventFilterType.FROM_MONTH] == true -> {
                val calendar = Calendar.getInstance()
                // Ends at 23:59:59 on the last day of December of the following year, keeping the
                // current milliseconds.
                calendar[calendar.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31, 23, 59] = 59
                calendar.time
            }
            else -> null
        }

        var fromDate: Date? = null

        if (enabledFilters[EventFilterType.NEXT] == true) {
            // NEXT is not a date-type filter, so this lower bound can be combined with one. It
            // also selects start ordering below.
            fromDate = Date()
        }

        var betweenDate: Date? = null

        // TODAY sends the current instant and DATE sends the parsed day; only one of them can pass
        // validation.
        if (enabledFilters[EventFilterType.TODAY] != null) {
            betweenDate = Date()
        } else if (enabledFilters[EventFilterType.DATE] == true) {
            betweenDate = specificDate!!.time
        }

        return repository.getEvents(
            // Pagination
            limit = limit,
            offset = offset,

            isLive = isLive,
            userId = null,
            sponsor = null,
            startDate = startDate,
            endDate = endDate,
            minimumDate = fromDate,
            maximumDate = null,
            isHighlighted = enabledFilters[EventFilterType.HIGHLIGHTED],
            onlyMembership = null,
            categories = categories,
            eventTypes = null,
            onlyFree = if (enabledFilters[EventFilterType.FREE_TO_PARTICIPATE] == true) true else null,
            hasSubscription = if (enabledFilters[EventFilterType.WITH_SUBSCRIPTION] == true) true else null,
            betweenDates = betweenDate,
            currentWeek = enabledFilters[EventFilterType.THIS_WEEK],
            currentMonth = enabledFilters[EventFilterType.THIS_MONTH],
            isAgendaEnabled = enabledFilters[EventFilterType.AGENDA_ENABLED],
            ordering = when {
                // NEXT takes precedence when AGENDA_ENABLED is also selected.
                enabledFilters[EventFilterType.NEXT] == true -> "start"
                enabledFilters[EventFilterType.AGENDA_ENABLED] == true -> "start,end"
                else -> null
            },
        )
    }

    /**
     * TODAY is not in this set, so it leaves both bounds null and relies on betweenDates instead.
     */
    private fun HashMap<EventFilterType, Boolean>.hasDateFilter(): Boolean {
        return this[EventFilterType.THIS_MONTH] == true ||
            this[EventFilterType.THIS_WEEK] == true ||
            this[EventFilterType.DATE] == true
    }

    /**
     * Returned inside Result.Error by the two validation checks in listEvents.
     */
    class MoreThenOneDataFilterThrowable : Message(MessageError("Mais de um filtro de data selecionado."))
    class MoreThenOneTypeFilterThrowable : Message(MessageError("Mais de um filtro de tipo selecionado."))
}
