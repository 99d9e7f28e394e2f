package br.com.velrerix.presentation.event.model

import android.graphics.Color
import android.view.View
import app.event.EventSession
import entity.EventContactEntity
import entity.EventDateEntity
import entity.EventTicketTypeEntity
import entity.OrderEntity
import payment.PaymentOption

/**
 * The event as the detail screen shows it, with its programme ([sessions]) grouped by day.
 */
class EventPurchaseModel(val order: OrderEntity, sessions: List<EventSession> = emptyList()) : EventBaseModel(order) {
    val title: String get() = order.title.orEmpty()
    val description: String get() = order.description.orEmpty()
    val location: String get() = listOfNotNull(order.location?.name, order.location?.address).joinToString(" - ")
    val shareText: String get() = title

    val contact: EventContactEntity get() = order.contact ?: EventContactEntity(null, null, null, null)
    val contactVisibility: Int get() = if (order.contact == null) View.GONE else View.VISIBLE

    val banners: List<String>? = order.banners?.takeIf { it.isNotEmpty() }

    /** The event's colour behind its banners, or null when it has none or it does not parse. */
    val color: EventColor? get() = order.color?.let { runCatching { EventColor(Color.parseColor(it)) }.getOrNull() }

    /** The sessions by day, in the order of their start; a session with no start falls on the event's day. */
    val timeSchedule: List<EventTimeScheduleDayModel> = sessions
        .sortedBy { it.start.orEmpty() }
        .groupBy { EventDateEntity(it.start ?: order.date?.start, null).time.day.orEmpty() }
        .map { (day, daySessions) -> EventTimeScheduleDayModel(day, daySessions) }

    /** Buying tickets is offered while the inscription is open. */
    val buyTicketsVisibility: Int get() = if (inscriptionStatus == EventBaseInscriptionStatus.OPEN) View.VISIBLE else View.GONE

    /** The external inscription page, when the event has one. */
    val subscriptionLinkVisibility: Int get() = if (order.subscriptionUrl.isNullOrBlank()) View.GONE else View.VISIBLE

    val ticketTypes: List<EventTicketTypeEntity>? get() = order.ticketTypes

    val ticketLimit: Int? get() = order.ticketLimit

    /** A new form per read: each field as the buyer fills it. */
    val ticketInfoFields: List<EventTicketInfoFieldModel>? get() = order.ticketFields?.map { EventTicketInfoFieldModel.create(it) }

    val paymentData: PaymentOption? get() = order.paymentOption

    class EventColor(val color: Int)
}
