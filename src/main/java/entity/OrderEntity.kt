package entity

import android.content.Context
import android.text.format.DateFormat
import br.com.velrerix.domain.model.smallgroup.SmallGroup
import payment.PaymentOption
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One event as the lists and the detail show it: what it is, when and where, and the state of its
 * sale. [id] is the event's sale (order) record, [eventId] the event itself. The detail also shows
 * its small groups, cover banners (image URLs) in its colour (#RRGGBB) and its contact; the purchase
 * its ticket types, the fields each ticket answers, the most tickets a buyer takes and how it is paid.
 */
data class OrderEntity(
    val id: Int,
    val eventId: Int,
    val productId: Int,
    val title: String?,
    val description: String?,
    val image: String?,
    val date: EventDateEntity?,
    val location: LocationEntity?,
    val inscriptionStatusName: String?,
    val availableTickets: Int?,
    val inscriptionOpen: Boolean?,
    val subscriptionUrl: String?,
    val smallGroups: List<SmallGroup>? = null,
    val banners: List<String>? = null,
    val color: String? = null,
    val contact: EventContactEntity? = null,
    val ticketTypes: List<EventTicketTypeEntity>? = null,
    val ticketFields: List<EventTicketInfoFieldEntity>? = null,
    val ticketLimit: Int? = null,
    val paymentOption: PaymentOption? = null,
) : Serializable

/** Who answers for the event: phone numbers may carry a "+" and the country code. */
data class EventContactEntity(val name: String?, val email: String?, val cellphone: String?, val whatsapp: String?) : Serializable

data class LocationEntity(val name: String?, val address: String?) : Serializable

/**
 * Start and end of an event, as the server writes them (yyyy-MM-dd'T'HH:mm:ss).
 */
data class EventDateEntity(val start: String?, val end: String?) : Serializable {
    val startDate: Date? get() = parse(start)
    val endDate: Date? get() = parse(end)

    /** The parts the ticket rows show: start day and hour, and the first and last day. */
    val time: EventTime
        get() = EventTime(
            date = startDate?.let { DAY.format(it) },
            hour = startDate?.let { HOUR.format(it) },
            day = startDate?.let { DAY.format(it) },
            endDay = endDate?.let { DAY.format(it) },
        )

    /** "dd/MM/yyyy HH:mm", or 12-hour time where the device uses it. */
    fun formatted(context: Context): String {
        val date = startDate ?: return ""
        val hour = if (DateFormat.is24HourFormat(context)) HOUR else SimpleDateFormat("hh:mm a", Locale.getDefault())
        return "${DAY.format(date)} ${hour.format(date)}"
    }

    companion object {
        private val DAY = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        private val HOUR = SimpleDateFormat("HH:mm", Locale.getDefault())

        fun parse(text: String?): Date? =
            text?.let { runCatching { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(it) }.getOrNull() }
    }
}

data class EventTime(val date: String?, val hour: String?, val day: String?, val endDay: String?) : Serializable
