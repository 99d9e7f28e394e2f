package limits

import br.com.velrerix.domain.model.currency.Money
import br.com.velrerix.presentation.paymentnew.model.payment_boundaries_delegate.MinMax

/** An amount out of bounds: which bound, and its value. */
class ValueLimitError(val minMax: MinMax, val limit: Money)

/** A bound on the amount of one payment. */
interface ValueRule {
    fun check(money: Money): ValueLimitError?
}

/** The smallest amount a payment may have. */
class MinRule : ValueRule {
    override fun check(money: Money) =
        if (money.amount.toDouble() < minimumValue) ValueLimitError(MinMax.MIN, Money(minimumValue, money.currency)) else null

    companion object {
        const val minimumValue = 10.0
    }
}

/** The largest amount a payment may have. */
class MaxRule : ValueRule {
    override fun check(money: Money) =
        if (money.amount.toDouble() > maximumValue) ValueLimitError(MinMax.MAX, Money(maximumValue, money.currency)) else null

    companion object {
        const val maximumValue = 1_000_000.0
    }
}
