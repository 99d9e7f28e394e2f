/*
 * Turns an order's product number, code prefix, quantity and status into list display values.
 */
package br.com.velrerix.presentation.event.model

import evententity.OrderEntity

class EventTransactionItemModel(val entity: OrderEntity) {

    val purchaseNumber: String
        get() = entity.item.product.number.toString()

    /**
     * Keeps the first three characters, e.g. "ABC123" gives "ABC".
     */
    val eventCode: String
        get() = entity.item.product.code.substring(0, 3)
    val quantity: Int
        get() = entity.quantity
    val statusText: String
        get() = entity.statusText
}
