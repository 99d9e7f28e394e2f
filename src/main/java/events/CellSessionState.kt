package events

import entity.OrderEntity

/**
 * Holds the event the detail screen opened, so the ticket purchase reads the same one (one per app).
 */
class CellSessionState {
    private var order: OrderEntity? = null

    fun store(order: OrderEntity?) {
        this.order = order
    }

    /** The event stored by the detail screen, or null. */
    fun execute(): OrderEntity? = order
}
