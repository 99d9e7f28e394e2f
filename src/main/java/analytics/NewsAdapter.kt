package analytics

import android.content.Context
import checkout.CheckoutItem

/** Reports the tickets in the cart ("add_to_cart") to the app's tracker. */
class NewsAdapter(context: Context) : AnalyticsEvent(context, "add_to_cart") {
    fun sendAddToCart(items: List<CheckoutItem>, currency: String?) {
        currency?.let { parameter("currency", it) }
        parameter("items", *items.map { it.toBundle() }.toTypedArray())
        parameter("value", items.sumOf { it.price })
        fire()
    }
}
