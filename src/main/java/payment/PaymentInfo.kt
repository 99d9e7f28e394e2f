/*
 * Wraps raw payment method and status strings and derives enums and flags from them on every read,
 * with nothing cached. Both strings resolve case-insensitively against each constant's value,
 * falling back to UNKNOWN, and every flag builds on those resolved enums.
 */
package payment

import br.com.velrerix.domain.model.paymentnew.PaymentMethod
import br.com.velrerix.domain.model.paymentnew.PaymentStatus
import java.util.Locale

class PaymentInfo(
    private val methodValue: String?,
    val statusValue: String?,
) {
    val paymentMethod: PaymentMethod
        get() {
            // Lowercases with the device locale and returns the first constant in declaration
            // order whose value matches; null or no match gives UNKNOWN. If a value were "pix",
            // both "PIX" and "pix" would resolve to it.
            return methodValue?.let { methodValue ->
                PaymentMethod.values().forEach { method ->
                    if (method.value == methodValue.lowercase(Locale.getDefault())) {
                        return method
                    }
                }
                PaymentMethod.UNKNOWN
            } ?: PaymentMethod.UNKNOWN
        }

    val paymentStatus: PaymentStatus
        get() {
            return statusValue?.let { status ->
                PaymentStatus.values().forEach { paymentStatus ->
                    if (paymentStatus.value == status.lowercase(Locale.getDefault())) {
                        return paymentStatus
                    }
                }
                PaymentStatus.UNKNOWN
            } ?: PaymentStatus.UNKNOWN
        }

    val isBillet: Boolean
        get() = (paymentMethod == PaymentMethod.BILLET) || (paymentMethod == PaymentMethod.BOLETO)

    /**
     * FREE counts as paid whatever the status, and UNKNOWN never does; the when has no else, so a
     * new PaymentMethod constant will not compile until it is listed here.
     */
    val isPaid: Boolean
        get() =
            when (paymentMethod) {
                PaymentMethod.BILLET,
                PaymentMethod.BOLETO,
                PaymentMethod.PIX,
                PaymentMethod.EXTERNAL,
                PaymentMethod.CREDIT_CARD,
                -> paymentStatus == PaymentStatus.PROCESSED
                PaymentMethod.FREE -> true
                PaymentMethod.UNKNOWN -> false
            }

    val isPix: Boolean
        get() = paymentMethod == PaymentMethod.PIX

    val isPending: Boolean
        get() =
            when (paymentMethod) {
                PaymentMethod.PIX,
                PaymentMethod.BILLET,
                PaymentMethod.BOLETO,
                -> paymentStatus == PaymentStatus.PENDING
                else -> false
            }

    /**
     * Compares the raw strings, so "PIX" and "pix" are unequal even though both give the same
     * paymentMethod.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentInfo) return false

        if (methodValue != other.methodValue) return false
        if (statusValue != other.statusValue) return false

        return true
    }

    override fun hashCode(): Int {
        var result = methodValue?.hashCode() ?: 0
        result = 31 * result + (statusValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Payment(method=$methodValue, status=$statusValue)"
    }
}
