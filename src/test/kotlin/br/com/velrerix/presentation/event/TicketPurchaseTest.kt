/*
 * Checks ticket buying from end to end. Each test signs in against StandInServer, creates an event
 * order through EventRepository, then runs BuyTicketUseCase with a list of ticket-type ids and an
 * optional PIX payment. The first test checks the returned transaction and the payment the server
 * recorded. It then marks that payment paid on the server and reads it back through the
 * transaction list. The second test checks that a missing payment or an unknown ticket type ends
 * in HTTP 400 with no payment stored.
 */
package br.com.velrerix.presentation.event

import app.event.EventOrder
import app.live.repository.EventRepository
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.currency.Currency
import br.com.velrerix.domain.model.currency.Money
import br.com.velrerix.domain.model.paymentnew.PaymentMethod
import br.com.velrerix.testing.AppTestRunner
import entity.TicketUnitEntity
import evententity.TransactionEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import payment.PaymentRequest
import retrofit2.HttpException
import session.SessionManager
import stubs.server.StandInServer
import usecase.BuyTicketUseCase

/** A ticket purchase as the checkout sends it, through the app's use case, against the stand-in server. */
@RunWith(AppTestRunner::class)
class TicketPurchaseTest {
    /**
     * A getter, so each use reads the global Koin container as it stands when called, not as it
     * stood when the test object was built.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun signIn() {
        // Runs before each test so the repository and use case calls carry a token; the !! fails
        // the test at once if the sign-in returns null.
        SessionManager.getInstance().accessToken = StandInServer.shared().signIn("maria.souza@example.com", "senha123")!!["access_token"].asString
    }

    /**
     * Only the method, the BRL amount and the document number are set; every other field of the
     * request is null or false.
     */
    private fun pix(amount: Int) = PaymentRequest("pix", Money(amount, Currency.BRL), "52998224725", null, null, null, null, null, null, false, null)

    private fun buy(tickets: List<Int>, payment: PaymentRequest?): Result<TransactionEntity> = runBlocking {
        // Every purchase needs a fresh order for event 1; the cast and !! make a failed order
        // creation throw here rather than later in the use case.
        val order = (koin.get<EventRepository>().createEventOrder(EventOrder(1)) as Result.Success).data!!
        // Each id becomes one ticket unit, so repeating an id buys that type again, as 11, 11, 12
        // does below.
        koin.get<BuyTicketUseCase>().execute(order.id, tickets.map { TicketUnitEntity(it, emptyList()) }, payment)
    }

    @Test
    fun thePurchaseIsRecordedWithTheTotalOfItsTicketsAndStaysPendingUntilPaid() {
        // The client's amount is not trusted: two full tickets and a half one cost 125.
        val transaction = (buy(listOf(11, 11, 12), pix(1)) as Result.Success).data
        assertEquals(Money(125, Currency.BRL), transaction.price)
        assertEquals(PaymentMethod.PIX, transaction.payment.paymentMethod)
        assertTrue(transaction.payment.isPending)
        assertFalse(transaction.payment.isPaid)
        assertTrue(transaction.pixDigits!!.isNotEmpty())
        assertEquals(listOf("Inteira", "Inteira", "Meia"), transaction.tickets!!.map { it.ticketType?.name })
        assertEquals("Conferência de Jovens", transaction.event?.title)

        val server = StandInServer.shared()
        // The server stores the amount it computed, 125, not the 1 passed to pix(1).
        assertEquals(125.0, server.collection("payments").single()["amount"].asDouble, 0.0)
        // The payment is marked paid on the server side, then page 0 of size 20 is listed, so the
        // app must read the new status back instead of keeping the pending one.
        server.markPaid(server.collection("payments").single()["id"].asLong)
        val listed = runBlocking { koin.get<EventRepository>().getEventTransactionList(0, 20) as Result.Success }.data!!.items.single()!!
        assertTrue(listed.payment.isPaid)
    }

    @Test
    fun aPaidEventNeedsAPaymentAndKnownTicketTypes() {
        // A paid event with no payment request is refused with 400.
        val unpaid = buy(listOf(11), null) as Result.Error
        assertEquals(400, (unpaid.error as HttpException).code())
        // Ticket type 99 is not known to the server, so the purchase is refused even with a
        // payment.
        assertEquals(400, ((buy(listOf(99), pix(50)) as Result.Error).error as HttpException).code())
        // Neither refused purchase left a payment behind.
        assertTrue(StandInServer.shared().collection("payments").isEmpty())
    }
}
