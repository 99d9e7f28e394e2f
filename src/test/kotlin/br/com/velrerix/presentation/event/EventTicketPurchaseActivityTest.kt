/*
 * Runs the ticket purchase the way a signed-in user reaches it. The test opens event 1's detail,
 * taps its first action button and builds EventTicketPurchaseActivity from the intent that tap
 * starts. The purchase screen is a ViewPager whose steps are fragments: visible() finds a view by
 * id in those fragments' views, and page() reads the pager's current item. The first test chooses
 * two tickets, fills one form per ticket, pays by PIX and checks the transaction and payment that
 * StandInServer stored. The second, without sign-in, expects no purchase screen at all.
 */
package br.com.velrerix.presentation.event

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.event.pages.detail.EventDetailActivity
import br.com.velrerix.presentation.event.pages.ticket_purchase.EventTicketPurchaseActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/** Buying tickets of the youth conference from its detail: pick, fill each ticket's fields, pay by PIX. */
@RunWith(AppTestRunner::class)
class EventTicketPurchaseActivityTest {
    private val server get() = StandInServer.shared()

    /**
     * Runs every task queued on the main looper, so posted UI updates land before the next read.
     */
    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    /** The purchase screen as the detail's "buy tickets" opens it. */
    private fun openFromDetail(): EventTicketPurchaseActivity? {
        val intent = Intent(RuntimeEnvironment.getApplication(), EventDetailActivity::class.java).putExtra(EventDetailActivity.EXTRA_ID, 1)
        val detail = Robolectric.buildActivity(EventDetailActivity::class.java, intent).setup().get()
        val buy = detail.findViewById<View>(R.id.first_action_button)!!
        // A click before the title loads, the button shows and its listener is set would do
        // nothing, so all three are awaited.
        waitUntil { detail.findViewById<TextView>(R.id.event_detail_title)!!.text.isNotEmpty() && buy.isShown && buy.hasOnClickListeners() }
        buy.performClick()
        var started: Intent? = null
        // Each round drains the looper, then stops on either outcome: a started activity, or a
        // snackbar such as the one shown when nobody is signed in.
        waitUntil { idle(); started = shadowOf(detail).nextStartedActivity; started != null || snackbarText(detail.window.decorView) != null }
        // Returns null when nothing started or when a different screen started; the second test
        // expects that null.
        return started?.takeIf { it.component?.className == EventTicketPurchaseActivity::class.java.name }
            ?.let { Robolectric.buildActivity(EventTicketPurchaseActivity::class.java, it).setup().get() }
    }

    /**
     * null when the hierarchy holds no snackbar text view.
     */
    private fun snackbarText(root: View): String? =
        root.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    private fun measure(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 4000)
    }

    private fun EventTicketPurchaseActivity.page() = findViewById<ViewPager>(R.id.view_pager)!!.currentItem

    /**
     * Returns the first match among the fragments' views, in the fragment manager's order; first()
     * throws when no fragment view holds the id.
     */
    private fun EventTicketPurchaseActivity.visible(id: Int): View =
        findViewById<ViewPager>(R.id.view_pager)!!.let { pager ->
            supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<View>(id) }.first()
        }

    @Test
    fun aBuyerPicksTicketsFillsTheirFieldsAndPaysByPixTheServerRecordsItPending() {
        signInSeedUser()
        val activity = openFromDetail()!!
        idle()

        // No ticket chosen: the step is refused.
        activity.visible(R.id.event_ticket_purchase_select_continue).performClick()
        waitUntil { idle(); snackbarText(activity.window.decorView) != null }
        assertEquals("Escolha ao menos um ingresso.", snackbarText(activity.window.decorView))
        assertEquals(0, activity.page())

        // Two full tickets.
        val types = activity.visible(R.id.recycler_view) as RecyclerView
        measure(types)
        // Row 0 of the ticket types is "Inteira"; two taps on its add button choose two of it.
        val full = types.getChildAt(0)
        assertEquals("Inteira", full.findViewById<TextView>(R.id.event_ticket_purchase_item_name)!!.text.toString())
        repeat(2) { full.findViewById<Button>(R.id.event_ticket_purchase_item_add)!!.performClick() }
        activity.visible(R.id.event_ticket_purchase_select_continue).performClick()
        waitUntil { idle(); activity.page() == 1 }

        // One form per ticket; an empty mandatory field and an invalid e-mail keep the buyer here.
        val forms = activity.visible(R.id.tickets_container) as LinearLayout
        // One form per chosen ticket: two.
        assertEquals(2, forms.childCount)
        fun form(i: Int) = forms.getChildAt(i) as LinearLayout
        // Fields are tagged with their numeric ids; findViewWithTag compares by equals, so the
        // lookup uses an Int.
        fun field(i: Int, id: Int) = form(i).findViewWithTag<EditText>(id)
        field(0, 21).setText("Ana Souza")
        field(0, 22).setText("ana@")
        field(1, 22).setText("pedro@example.com")
        // Form 1 still lacks a value for field 21, and form 0 holds "ana@" for field 22, so the
        // pager must stay on page 1.
        activity.visible(R.id.event_ticket_purchase_info_continue).performClick()
        idle()
        assertEquals(1, activity.page())
        // EditText is a TextView too, so the typed values are in this list as well; only one entry
        // has to be the error text.
        val errors = (0 until form(1).childCount).map { form(1).getChildAt(it) }.filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(errors.contains("Campo obrigatório."))
        field(0, 22).setText("ana@example.com")
        // Form 1 gets its missing value; then single() requires exactly one RadioGroup in it, and
        // that group's child 1, its second option, is clicked.
        field(1, 21).setText("Pedro Lima")
        (0 until form(1).childCount).map { form(1).getChildAt(it) }.filterIsInstance<android.widget.RadioGroup>().single()
            .getChildAt(1).let { (it as RadioButton).performClick() }
        activity.visible(R.id.event_ticket_purchase_info_continue).performClick()
        waitUntil { idle(); activity.page() == 2 }

        // Payment through the payment area's sheet: the value, then PIX with the buyer's CPF.
        activity.visible(R.id.amount_input).let { (it as EditText).setText("100") }
        activity.visible(R.id.confirm_value_button).performClick()
        waitUntil { idle(); activity.visible(R.id.method_pix).isShown }
        activity.visible(R.id.method_pix).performClick()
        // The CPF field is filled by the screen, not typed by the test, so the wait ends once it
        // holds that number.
        waitUntil { idle(); (activity.visible(R.id.pix_cpf_input) as EditText).text.toString() == "52998224725" }
        activity.visible(R.id.pay_button).performClick()

        val pending = "Pague com o código PIX para confirmar a sua inscrição."
        // The pending dialog's message shows that the payment was sent, so the server's records
        // are read only after it appears.
        waitUntil { idle(); ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == pending }
        // single() fails unless exactly one transaction was recorded.
        val purchase = server.collection("event_transactions").single()
        assertEquals(100.0, purchase["price"].asJsonObject["amount"].asDouble, 0.0)
        assertEquals("pix", purchase["method"].asString)
        val tickets = purchase["tickets"].asJsonArray.map { it.asJsonObject }
        // Each ticket stores the text entered for field 21 in its own form, in ticket order.
        assertEquals(listOf("Ana Souza", "Pedro Lima"), tickets.map { t -> t["fields"].asJsonArray.first { it.asJsonObject["field_id"].asInt == 21 }.asJsonObject["value"].asString })
        // Picking the second option in form 1 stores 2 as choice_field_value for field 23.
        assertEquals(2, tickets[1]["fields"].asJsonArray.first { it.asJsonObject["field_id"].asInt == 23 }.asJsonObject["choice_field_value"].asInt)
        assertEquals("pending", server.collection("payments").single()["status"].asString)
    }

    @Test
    fun withoutSignInTheDetailAsksToSignInAndOpensNoPurchase() {
        // Without signInSeedUser the tap ends in a snackbar, so openFromDetail returns null.
        assertEquals(null, openFromDetail())
    }
}
