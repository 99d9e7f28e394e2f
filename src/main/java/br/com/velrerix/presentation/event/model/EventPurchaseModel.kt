package br.com.velrerix.presentation.event.model

import entity.OrderEntity

/**
 * The event as the detail screen shows it.
 */
class EventPurchaseModel(val order: OrderEntity) : EventBaseModel(order) {
    val title: String get() = order.title.orEmpty()
    val description: String get() = order.description.orEmpty()
    val location: String get() = listOfNotNull(order.location?.name, order.location?.address).joinToString(" - ")
    val shareText: String get() = title
}
