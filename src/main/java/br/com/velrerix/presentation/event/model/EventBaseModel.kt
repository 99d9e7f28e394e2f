/*
 * Wraps an order entity and reduces its inscription data to one status. A stored status name is
 * matched against the enum's names. Only when that name is null are the open flag, subscription
 * URL and ticket count checked, in that order.
 */
package br.com.velrerix.presentation.event.model

import entity.OrderEntity

open class EventBaseModel(val entity: OrderEntity) {
    val inscriptionStatus: EventBaseInscriptionStatus
        get() {
            if (entity.inscriptionStatusName == null) return resolveInscriptionStatus()
            // An unrecognised stored name falls back to NO_NEED_FOR_SUBSCRIPTION and is not
            // derived from the flags.
            return EventBaseInscriptionStatus.values().firstOrNull {
                entity.inscriptionStatusName == it.inscriptionStatusName
            } ?: EventBaseInscriptionStatus.NO_NEED_FOR_SUBSCRIPTION
        }

    fun resolveInscriptionStatus(): EventBaseInscriptionStatus {
        val availableTickets = entity.availableTickets
        // The first matching branch wins, so an open inscription counts as OPEN even with zero
        // tickets. A null ticket count falls through to OUT_OF_DATE.
        return when {
            entity.inscriptionOpen == true -> EventBaseInscriptionStatus.OPEN
            entity.subscriptionUrl == "" -> EventBaseInscriptionStatus.NO_NEED_FOR_SUBSCRIPTION
            availableTickets == 0 -> EventBaseInscriptionStatus.FULL
            else -> EventBaseInscriptionStatus.OUT_OF_DATE
        }
    }

    /**
     * SALE_NOT_STARTED can only come from a stored name, because resolveInscriptionStatus never
     * returns it.
     */
    enum class EventBaseInscriptionStatus(val inscriptionStatusName: String) {
        NO_NEED_FOR_SUBSCRIPTION("no_subscriptions"),
        OPEN("active"),
        FULL("sold_out"),
        OUT_OF_DATE("expired"),
        SALE_NOT_STARTED("sale_not_started")
    }
}
