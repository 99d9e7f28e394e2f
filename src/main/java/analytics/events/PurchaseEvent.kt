/*
 * Records a purchase event with currency, item bundles, payment type and total value, setting
 * every parameter before fire() is called.
 */
package analytics.events

import analytics.AnalyticsEvent
import android.content.Context
import checkout.CheckoutItem

class PurchaseEvent(context: Context) : AnalyticsEvent(context, "purchase") {

    fun logPurchase(currency: String, items: List<CheckoutItem>, paymentType: String) {
        parameter("currency", currency)
        parameter("items", *items.map { it.toBundle() }.toTypedArray())
        parameter("payment_type", paymentType)
        // The value is the plain sum of item prices, so prices 20 and 30 give 50.
        val priceSum = items.sumOf { it.price }
        parameter("value", priceSum)
        fire()
    }
}
