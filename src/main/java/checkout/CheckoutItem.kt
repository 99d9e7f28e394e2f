package checkout

import androidx.core.os.bundleOf

/**
 * One item of a checkout as the analytics events report it.
 */
data class CheckoutItem(val price: Double) {
    fun toBundle() = bundleOf("price" to price)
}
