/*
 * Checks the text that checkout analytics events log under the "Analytics" tag, which ShadowLog
 * captures. The last entry is read after each call.
 */
package analytics.events

import app.analytics.events.AdvanceTicketStepEvent
import checkout.CheckoutItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CheckoutEventsTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun lastEvent() = ShadowLog.getLogsForTag("Analytics").last().msg

    @Test
    fun beginCheckoutSendsTheItemsAndTheirTotal() {
        BeginCheckoutEvent(context).logBeginCheckout(null, "BRL", listOf(CheckoutItem(10.0), CheckoutItem(5.5)))
        // The value is the sum of the prices, 10.0 + 5.5 = 15.5. A null coupon leaves out the
        // coupon key.
        assertEquals("begin_checkout {currency=BRL, items=[{price=10.0}, {price=5.5}], value=15.5}", lastEvent())

        BeginCheckoutEvent(context).logBeginCheckout("PASCOA", "BRL", emptyList())
        // An empty item list logs items=[] with value 0.0.
        assertEquals("begin_checkout {coupon=PASCOA, currency=BRL, items=[], value=0.0}", lastEvent())
    }

    @Test
    fun stepChangeSendsBothSteps() {
        AdvanceTicketStepEvent(context).trackStepChange(1, 2)

        assertEquals("advance_step_ticket_checkout {from_step=1, to_step=2}", lastEvent())
    }
}
