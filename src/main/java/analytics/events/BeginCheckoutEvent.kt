/*
 * Records a begin_checkout analytics event: an optional coupon, the currency, one bundle per item
 * and the summed item price are set as parameters before fire() is called.
 */
package analytics.events

import analytics.AnalyticsEvent
import android.content.Context
import checkout.CheckoutItem

class BeginCheckoutEvent(context: Context) : AnalyticsEvent(context, "begin_checkout") {

    fun logBeginCheckout(coupon: String?, currency: String, items: List<CheckoutItem>) {
        // The coupon parameter is added only when a coupon is present; a null coupon leaves it
        // out.
        coupon?.let { parameter("coupon", it) }
        parameter("currency", currency)
        parameter("items", *items.map { it.toBundle() }.toTypedArray())
        // Two items priced 10 and 5 give a value of 15; an empty list gives zero.
        val priceSum = items.sumOf { it.price }
        parameter("value", priceSum)
        fire()
    }
}
