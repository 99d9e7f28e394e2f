/*
 * Drives the donations screen end to end against the shared StandInServer, with the seed user
 * signed in and the stored cards emptied before each test. openSheet taps a grid row's button and
 * returns the PaymentFragment that opens as a child of the options fragment, and typeValue fills
 * and confirms its amount. Results are checked in the server's "donations" and "payments"
 * collections. The payment is then marked paid and the report, started from the toolbar menu, is
 * opened on its tab at index 1. Most steps wait on the view tree or the server, because lists and
 * dialogs fill after the triggering call returns.
 */
package br.com.velrerix.presentation.donation

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.donation.bankaccount.BankAccountActivity
import br.com.velrerix.presentation.donation.options.DonationsActivity
import br.com.velrerix.presentation.donation.report.DonationReportFragment
import br.com.velrerix.presentation.donation.report.DonationReportTabsActivity
import br.com.velrerix.presentation.paymentnew.fragments.PaymentFragment
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer
import br.com.velrerix.models.CreditCard
import creditcard.CreditCardLocalDataSource
import io.paperdb.Paper
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The donations screen (menu DONATIONS) and the payment sheet, driven as a user, against the stand-in server. */
@RunWith(AppTestRunner::class)
class DonationsTest {
    private lateinit var activity: DonationsActivity
    /**
     * A getter, so each use asks StandInServer.shared() again rather than keeping one reference.
     */
    private val server get() = StandInServer.shared()

    @Before
    fun open() {
        signInSeedUser()
        Paper.book("credit_cards").destroy()
        activity = Robolectric.buildActivity(DonationsActivity::class.java).setup().get()
        // Waits until the content view is visible, before any test reads the grid or the
        // highlights.
        waitUntil { activity.requireViewById<View>(R.id.content).visibility == View.VISIBLE }
    }

    /**
     * The options fragment is found by the tag "tag". The !! fails the test at once if it is
     * missing.
     */
    private fun donations(): Fragment = activity.supportFragmentManager.findFragmentByTag("tag")!!

    private fun grid(): RecyclerView = activity.requireViewById(R.id.rv_donation_types)

    /** Taps "Doar" on the grid's type [position] and answers the sheet that opens. */
    private fun openSheet(position: Int): View {
        // childCount counts only the rows already laid out, so the wait ends once row number
        // position exists.
        waitUntil { grid().childCount > position }
        grid().getChildAt(position).requireViewById<View>(R.id.item_donation_btn).performClick()
        // The payment sheet is a child of the options fragment, not of the activity, and its view
        // arrives after the tap.
        waitUntil { donations().childFragmentManager.fragments.any { it is PaymentFragment && it.view != null } }
        // single() also asserts that exactly one payment sheet is open.
        return donations().childFragmentManager.fragments.filterIsInstance<PaymentFragment>().single().requireView()
    }

    /**
     * The amount here is plain units: "50" reaches the server as 50.0, unlike the cents typed on
     * the info sheet.
     */
    private fun View.typeValue(value: String) {
        requireViewById<EditText>(R.id.amount_input).setText(value)
        requireViewById<Button>(R.id.confirm_value_button).performClick()
        waitUntil { true }
    }

    /**
     * Index 1 is the amount step, where a refused value stays, and 2 is the method step reached
     * after a valid value.
     */
    private fun View.page() = requireViewById<ViewFlipper>(R.id.steps_flipper).displayedChild

    /** The report of the member's donations, opened from the toolbar's menu, on its tab of paid ones. */
    private fun openPaidReport(): DonationReportTabsActivity {
        val toolbar = activity.requireViewById<Toolbar>(R.id.base_layout_toolbar)
        // The menu item exists only once the toolbar menu is inflated, so the wait comes before it
        // is triggered.
        waitUntil { toolbar.menu.findItem(R.id.menu_my_donations) != null }
        toolbar.menu.performIdentifierAction(R.id.menu_my_donations, 0)
        // The report is built from the intent the menu action started, captured by the shadow, so
        // it gets that intent's extras.
        val report = Robolectric.buildActivity(DonationReportTabsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        report.requireViewById<ViewPager>(R.id.donation_report_tabs_vpg_content).currentItem = 1
        return report
    }

    @Test
    fun theOptionsShowTheHighlightsTheGridAndTheBankAccounts() {
        // Exactly one highlight, "Dízimo", is expected, while the grid holds two types with
        // "Oferta missionária" first.
        waitUntil { activity.requireViewById<RecyclerView>(R.id.rv_highlights).childCount == 1 }
        val highlight = activity.requireViewById<RecyclerView>(R.id.rv_highlights).getChildAt(0)
        assertEquals("Dízimo", highlight.requireViewById<TextView>(R.id.item_donation_highlight_txt_title).text.toString())
        waitUntil { grid().childCount == 2 }
        assertEquals("Oferta missionária", grid().getChildAt(0).requireViewById<TextView>(R.id.item_donation_txt_title).text.toString())

        activity.requireViewById<Button>(R.id.btn_bank_account).performClick()
        val started = shadowOf(activity).nextStartedActivity
        // The bank button passes the image names as a string list extra, here only
        // "bank_account_1".
        assertEquals(listOf("bank_account_1"), started.getStringArrayListExtra("DRAWABLE_LIST_NAME"))
        val bank = Robolectric.buildActivity(BankAccountActivity::class.java, started).setup().get()
        waitUntil { true }
        // itemCount counts the adapter's entries, so the check does not depend on rows being laid
        // out.
        assertEquals(1, bank.requireViewById<RecyclerView>(R.id.rv_images).adapter!!.itemCount)
    }

    @Test
    fun aPixDonationReachesTheServerPendingShowsItsResultAndIsReportedOncePaid() {
        val sheet = openSheet(0)
        sheet.typeValue("50")
        // A valid amount skips to the method step, index 2.
        assertEquals(2, sheet.page())
        sheet.requireViewById<View>(R.id.method_pix).performClick()
        // The PIX CPF field fills itself with 52998224725 without typing; pay is tapped only after
        // that.
        waitUntil { sheet.requireViewById<EditText>(R.id.pix_cpf_input).text.toString() == "52998224725" }
        sheet.requireViewById<Button>(R.id.pay_button).performClick()

        // Waits for both signs of success: a stored donation and a dialog whose message mentions
        // PIX.
        waitUntil { server.collection("donations").isNotEmpty() && ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.contains("PIX") == true }
        val donation = server.collection("donations").single()
        // The value is stored as an object whose "amount" holds the number, and it is compared
        // with no tolerance.
        assertEquals(50.0, donation["value"].asJsonObject["amount"].asDouble, 0.0)
        assertEquals("pix", donation["method"].asString)
        val payment = server.collection("payments").single()
        assertEquals("pending", payment["status"].asString)

        // Paying through the server moves the payment out of "pending" so the report can list it
        // as paid.
        server.markPaid(payment["id"].asLong)
        val report = openPaidReport()
        // The paid tab lists the donation; the tab of donations waiting for payment has none.
        waitUntil {
            // A tab whose fragment has no view yet counts as 0, so the wait keeps going until both
            // tabs have drawn their lists.
            report.supportFragmentManager.fragments.filterIsInstance<DonationReportFragment>()
                .map { it.view?.findViewById<RecyclerView>(R.id.rv_donations)?.adapter?.itemCount ?: 0 } == listOf(0, 1)
        }
    }

    @Test
    fun aCardKeptOnTheDevicePaysADonation() {
        // The card is stored on the device before the sheet opens, so the card list can show it.
        CreditCardLocalDataSource.addCreditCard(1, CreditCard(0, "4111111111111111", "MARIA SOUZA", 12, 2039))
        val sheet = openSheet(0)
        sheet.typeValue("30")
        sheet.requireViewById<View>(R.id.method_credit_card).performClick()
        val cards = sheet.requireViewById<RecyclerView>(R.id.credit_card_list)
        // The list is expected to hold two rows; the first row's radio button selects the card to
        // pay with.
        waitUntil { cards.childCount == 2 }
        cards.getChildAt(0).requireViewById<View>(R.id.credit_card_radio).performClick()
        sheet.requireViewById<Button>(R.id.pay_button).performClick()

        waitUntil { server.collection("donations").isNotEmpty() }
        val donation = server.collection("donations").single()
        // A card payment is stored with the method "credit".
        assertEquals("credit", donation["method"].asString)
        assertEquals(30.0, donation["value"].asJsonObject["amount"].asDouble, 0.0)

        // Once paid, its row in the report reads the method's label and the day as the app writes dates.
        server.markPaid(server.collection("payments").single()["id"].asLong)
        val report = openPaidReport()
        // A lambda, so each call looks the paid tab's list up again; getOrNull(1) is the second
        // report fragment, which is null until it exists.
        val list = { report.supportFragmentManager.fragments.filterIsInstance<DonationReportFragment>().getOrNull(1)?.view?.findViewById<RecyclerView>(R.id.rv_donations) }
        waitUntil { list()?.adapter?.itemCount == 1 }
        // Measured and laid out by hand so the RecyclerView creates the row views the assertion
        // reads.
        list()!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list()!!.layout(0, 0, 1080, 2000)
        // Built with the same dd/MM/yyyy pattern as the row, for example 05/03/2025 for the fifth
        // of March.
        val today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        val detail = list()!!.getChildAt(0).requireViewById<TextView>(R.id.txt_donation_detail).text.toString()
        // The text is compared from its first " · " on, leaving out whatever comes before it in
        // the row.
        assertEquals(" · Cartão de crédito · $today", detail.substring(detail.indexOf(" · ")))
    }

    @Test
    fun aBilletOnlyTypeRefusesAValueBelowTheMinimumAndAnInvalidCpf() {
        // The grid's second type offers only billet.
        val sheet = openSheet(1)
        // 5 is below the minimum, so the sheet stays on step 1 and its hint starts with "O valor
        // mínimo é".
        sheet.typeValue("5")
        assertEquals(1, sheet.page())
        assertTrue(sheet.requireViewById<TextView>(R.id.value_hint).text.toString().startsWith("O valor mínimo é"))

        sheet.typeValue("25")
        assertEquals(2, sheet.page())
        // The billet CPF field appears after the method step loads.
        waitUntil { sheet.requireViewById<View>(R.id.billet_cpf_input).visibility == View.VISIBLE }
        sheet.requireViewById<EditText>(R.id.billet_cpf_input).setText("11111111111")
        sheet.requireViewById<Button>(R.id.pay_button).performClick()
        waitUntil { sheet.requireViewById<TextView>(R.id.payment_error).visibility == View.VISIBLE }
        // The invalid CPF is reported in payment_error, not as an error on the field.
        assertEquals("CPF inválido.", sheet.requireViewById<TextView>(R.id.payment_error).text.toString())
        // Nothing reached the server: the refusal happens before any donation is created.
        assertTrue(server.collection("donations").isEmpty())
    }
}
