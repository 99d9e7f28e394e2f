/*
 * Checks EventTransactionListActivity against purchases made beforehand through Koin's
 * EventRepository and BuyTicketUseCase. Where a test needs it, payments are then marked paid on
 * StandInServer. open() builds the activity, waits until rows arrive or the message view shows,
 * then lays the list out so rows exist as views. The tests cover a pending PIX row and a paid row,
 * and the ticket detail dialog fragment of a two-ticket purchase across recreate() and through its
 * close button. They also cover cancelling after a confirmation and the message shown when nobody
 * is signed in.
 */
package br.com.velrerix.presentation.event

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.event.EventOrder
import app.live.repository.EventRepository
import br.com.velrerix.common.model.Result
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.currency.Currency
import br.com.velrerix.domain.model.currency.Money
import br.com.velrerix.presentation.event.pages.transaction_list.EventTransactionListActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import entity.TicketUnitEntity
import evententity.TransactionEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import payment.PaymentRequest
import stubs.server.StandInServer
import usecase.BuyTicketUseCase

/** My tickets, as a user who bought tickets of the youth conference opens them from the events menu. */
@RunWith(AppTestRunner::class)
class EventTransactionListActivityTest {
    private val server get() = StandInServer.shared()

    /**
     * Creates an order for event 1, then buys one ticket per entry in types, each with no field
     * values, paying by method with Money(1, BRL). The Result.Success casts and the !! make any
     * failure throw instead of returning.
     */
    private fun buy(method: String, vararg types: Int): TransactionEntity = runBlocking {
        val koin = GlobalContext.get()
        val order = (koin.get<EventRepository>().createEventOrder(EventOrder(1)) as Result.Success).data!!
        val payment = PaymentRequest(method, Money(1, Currency.BRL), "52998224725", null, null, null, null, null, null, false, null)
        (koin.get<BuyTicketUseCase>().execute(order.id, types.map { TicketUnitEntity(it, emptyList()) }, payment) as Result.Success).data
    }

    private fun open(): Pair<EventTransactionListActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(EventTransactionListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.transaction_list)!!
        // Either outcome ends the wait, so the same helper also serves the signed-out test, where
        // the list stays empty.
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 || activity.findViewById<View>(R.id.event_transaction_list_message)!!.visibility == View.VISIBLE }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return activity to list
    }

    @Test
    fun myTicketsCopyThePixCodeAndShowAPaidTicketWithItsQrCodeAndBuyer() {
        signInSeedUser()
        val pix = buy("pix", 11)
        // Bought second, so its payment is last in "payments" and is the one marked paid; the PIX
        // purchase stays pending.
        buy("credit", 12)
        server.markPaid(server.collection("payments").last()["id"].asLong)

        val (activity, list) = open()
        assertEquals("Meus ingressos", activity.title)
        // Row 0 is the PIX purchase and row 1 the paid one, in buying order.
        val pending = list.getChildAt(0)
        val copy = pending.findViewById<Button>(R.id.event_transaction_copy_button)!!
        assertEquals("Copiar código PIX", copy.text.toString())
        // A pending row offers the copy button and hides its tickets button; the paid row below
        // does the opposite.
        assertEquals(View.GONE, pending.findViewById<View>(R.id.event_transaction_tickets_button)!!.visibility)
        copy.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard must hold exactly the pixDigits returned with the PIX purchase.
        assertEquals(pix.pixDigits, clipboard.primaryClip!!.getItemAt(0).text.toString())

        val paid = list.getChildAt(1)
        assertEquals(View.GONE, paid.findViewById<View>(R.id.event_transaction_copy_button)!!.visibility)
        paid.findViewById<Button>(R.id.event_transaction_tickets_button)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog fills its texts after it opens, so the position label is awaited before
        // reading.
        waitUntil { dialog.findViewById<TextView>(R.id.event_ticket_detail_position)!!.text.isNotEmpty() }
        // With one ticket the label reads "Ingresso único"; the two-ticket tests expect "Ingresso
        // 1 de 2".
        assertEquals("Ingresso único", dialog.findViewById<TextView>(R.id.event_ticket_detail_position)!!.text.toString())
        assertNotNull(dialog.findViewById<ImageView>(R.id.qr_code)!!.drawable)
        val buyers = dialog.findViewById<RecyclerView>(R.id.buyer_info_list)!!
        waitUntil { (buyers.adapter?.itemCount ?: 0) > 0 }
        // The buyer list sits inside the dialog and needs its own layout pass so its rows exist as
        // views.
        buyers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        buyers.layout(0, 0, 1080, 2000)
        assertEquals("Maria Souza", buyers.getChildAt(0).findViewById<TextView>(R.id.buyer_info_name)!!.text.toString())
    }

    @Test
    fun theTicketsOfAPaidPurchaseWithTwoStayShownWhenTheScreenTurns() {
        signInSeedUser()
        // One purchase holding two tickets, types 11 and 12, paid by PIX and then marked paid.
        buy("pix", 11, 12)
        server.markPaid(server.collection("payments").last()["id"].asLong)
        val controller = Robolectric.buildActivity(EventTransactionListActivity::class.java).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.transaction_list)!!
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.getChildAt(0).findViewById<Button>(R.id.event_transaction_tickets_button)!!.performClick()
        // Looks the fragment up by tag through controller.get() on every call, so after recreate()
        // it finds the restored fragment in the new activity; it gives null while the fragment is
        // absent.
        fun shownTicket() = (controller.get().supportFragmentManager.findFragmentByTag("EVENT_TICKET_DETAIL_FRAGMENT_TAG") as? DialogFragment)
            ?.dialog?.findViewById<TextView>(R.id.event_ticket_detail_position)?.text?.toString()
        waitUntil { shownTicket() == "Ingresso 1 de 2" }

        // The wait after recreate() passes only if the fragment manager restores the dialog
        // fragment and it shows the first ticket again.
        controller.recreate()
        waitUntil { shownTicket() == "Ingresso 1 de 2" }
        val dialog = (controller.get().supportFragmentManager.findFragmentByTag("EVENT_TICKET_DETAIL_FRAGMENT_TAG") as DialogFragment).dialog!!
        assertEquals("Conferência de Jovens", dialog.findViewById<TextView>(R.id.event_ticket_detail_title)!!.text.toString())
        assertNotNull(dialog.findViewById<ImageView>(R.id.qr_code)!!.drawable)
    }

    @Test
    fun theCloseButtonOfATicketPageClosesTheTicketsOfAPurchaseWithTwo() {
        signInSeedUser()
        buy("pix", 11, 12)
        server.markPaid(server.collection("payments").last()["id"].asLong)
        val (activity, list) = open()
        list.getChildAt(0).findViewById<Button>(R.id.event_transaction_tickets_button)!!.performClick()
        val tickets = { activity.supportFragmentManager.findFragmentByTag("EVENT_TICKET_DETAIL_FRAGMENT_TAG") as? DialogFragment }
        waitUntil { tickets()?.dialog?.findViewById<TextView>(R.id.event_ticket_detail_position)?.text?.toString() == "Ingresso 1 de 2" }

        tickets()!!.dialog!!.findViewById<Button>(R.id.event_ticket_detail_close)!!.performClick()
        // Idling lets the dismissal finish, so the tag lookup then returns null.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(null, tickets())
    }

    @Test
    fun cancellingAPurchaseAsksFirstThenTheServerKeepsItCancelled() {
        signInSeedUser()
        // Paid by billet and never marked paid, so its row offers cancellation.
        val transaction = buy("billet", 11)
        val (activity, list) = open()
        list.getChildAt(0).findViewById<Button>(R.id.event_transaction_cancel_button)!!.performClick()
        val question = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button of the confirmation dialog starts the cancellation.
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { activity.isFinishing }
        // The server keeps the transaction, with is_available set to false, since find must still
        // return it.
        assertFalse(server.find("event_transactions", transaction.id.toLong())!!["is_available"].asBoolean)
        // After cancelling, the screen finishes and starts EventTransactionListActivity again.
        assertEquals(EventTransactionListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun withNoSignedInUserTheListShowsItsError() {
        // There is no signInSeedUser here, so the load fails and open() returns once the message
        // view is visible.
        val (activity, _) = open()
        assertEquals("Não foi possível carregar os seus ingressos.", activity.findViewById<TextView>(R.id.event_transaction_list_message)!!.text.toString())
    }
}
