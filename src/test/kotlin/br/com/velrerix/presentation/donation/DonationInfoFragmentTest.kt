/*
 * Tests the two-page donation info sheet under Robolectric. Each test signs the seed user in,
 * empties the stored cards and starts a DonationsActivity. It then shows the sheet for a
 * DonationType built by type() and drives its views by id, with tap and error as shorthand for a
 * click and for reading an EditText's error text. Which page is showing is read from the
 * ViewFlipper's displayedChild. waitUntil guards each check whose result appears only after the
 * click has returned.
 */
package br.com.velrerix.presentation.donation

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.widget.ViewFlipper
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.currency.Currency
import br.com.velrerix.domain.model.donation.DonationType
import br.com.velrerix.domain.model.payment.PaymentOptions
import br.com.velrerix.presentation.donation.options.DonationsActivity
import br.com.velrerix.presentation.donation.options.info.DonationInfoFragment
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import session.SessionManager

/**
 * The donation info sheet (nothing in the app opens it yet: shown here over the donations screen,
 * whose view models it shares): the amount page, then the payment options page.
 */
@RunWith(AppTestRunner::class)
class DonationInfoFragmentTest {
    /**
     * Set afresh by open() before every test, so each test gets its own activity and fragment
     * manager for the sheet.
     */
    private lateinit var activity: DonationsActivity

    @Before
    fun open() {
        // Sign-in and the card wipe come before the activity is built, so the screen starts from a
        // signed-in session and no cards left by another test.
        signInSeedUser()
        Paper.book("credit_cards").destroy()
        activity = Robolectric.buildActivity(DonationsActivity::class.java).setup().get()
    }

    /**
     * Puts the type in the bundle under DONATION_TYPE_ARGUMENT and shows the sheet under the tag
     * "info". show() commits the fragment without creating its view at once, so the helper waits
     * for the view before requireView() returns the root that every later lookup searches.
     */
    private fun show(type: DonationType): View {
        val sheet = DonationInfoFragment().apply { arguments = Bundle().apply { putSerializable("DONATION_TYPE_ARGUMENT", type) } }
        sheet.show(activity.supportFragmentManager, "info")
        waitUntil { sheet.view != null }
        return sheet.requireView()
    }

    /**
     * Only the three flags change from test to test; every other field, including the id 7, the
     * title and BRL, stays fixed.
     */
    private fun type(billet: Boolean, card: Boolean, recurrence: Boolean) =
        DonationType(7, "Construção", null, false, Currency.BRL, PaymentOptions(billet, false, card, 3, false), recurrence, "/api/v1/donation_type/7/")

    /**
     * requireViewById throws when the id is missing, so a renamed or removed view fails the test
     * at the tap rather than passing silently.
     */
    private fun View.tap(id: Int) = requireViewById<View>(id).performClick()

    /**
     * Returns null when the field has no error, which lets the signed-out test assert that CPF
     * validation raised nothing.
     */
    private fun View.error(id: Int) = requireViewById<EditText>(id).error?.toString()

    @Test
    fun theAmountPageChecksTheValueThenThePaymentPageAsksForAValidCpf() {
        val sheet = show(type(billet = true, card = false, recurrence = false))
        val flipper = sheet.requireViewById<ViewFlipper>(R.id.viewFlipper)
        // The sheet always opens on the amount page, at index 0.
        assertEquals(0, flipper.displayedChild)

        // With the field empty, the first error is the "required" one, not the "too low" one.
        sheet.tap(R.id.continueButton)
        assertEquals(activity.getString(R.string.donation_info_value_required), sheet.error(R.id.valueEditText))
        // The amount is typed in cents: 500 is 5,00, below the minimum of 10.
        sheet.requireViewById<EditText>(R.id.valueEditText).setText("500")
        sheet.tap(R.id.continueButton)
        assertEquals(activity.getString(R.string.donation_info_value_too_low), sheet.error(R.id.valueEditText))
        // 2500 typed is 25,00, at or above the minimum, so this tap moves the flipper to the
        // payment page.
        sheet.requireViewById<EditText>(R.id.valueEditText).setText("2500")
        sheet.tap(R.id.continueButton)
        assertEquals(1, flipper.displayedChild)

        // A billet-only type: billet chosen, no card list, the CPF asked for.
        waitUntil { sheet.requireViewById<Button>(R.id.billetButton).isSelected }
        assertEquals(View.GONE, sheet.requireViewById<View>(R.id.creditCardContainer).visibility)
        assertEquals(View.VISIBLE, sheet.requireViewById<View>(R.id.cpfLayout).visibility)
        // With the CPF still empty, the donate tap stops at the "required" error.
        sheet.tap(R.id.donateButton)
        assertEquals(activity.getString(R.string.payment_warn_cpf_required), sheet.error(R.id.cpfInput))
        // Eleven correct-length digits are not enough: the next assertion expects this all-ones
        // CPF to be rejected as invalid.
        sheet.requireViewById<EditText>(R.id.cpfInput).setText("11111111111")
        sheet.tap(R.id.donateButton)
        assertEquals(activity.getString(R.string.payment_warn_cpf_invalid), sheet.error(R.id.cpfInput))

        // Going back returns to the amount page, index 0.
        sheet.tap(R.id.backButton)
        assertEquals(0, flipper.displayedChild)
    }

    @Test
    fun aSignedOutUserWithAValidCpfIsAskedToSignIn() {
        // The activity was built signed in by open(); clearing the session now means only the
        // donate tap runs without a user.
        SessionManager.getInstance().clear()
        val sheet = show(type(billet = true, card = false, recurrence = false))
        sheet.requireViewById<EditText>(R.id.valueEditText).setText("2500")
        sheet.tap(R.id.continueButton)
        waitUntil { sheet.requireViewById<Button>(R.id.billetButton).isSelected }
        // The test treats this CPF as valid, so the donate tap passes validation and reaches the
        // sign-in check.
        sheet.requireViewById<EditText>(R.id.cpfInput).setText("52998224725")
        sheet.tap(R.id.donateButton)

        // Waits for a dialog that is both showing and has a message view, because the refusal
        // appears after the tap rather than during it.
        waitUntil { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message) != null }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!
        assertEquals(activity.getString(R.string.login_required_message), message.text.toString())
        // No CPF error, which shows the sign-in prompt came instead of a validation failure, not
        // alongside one.
        assertEquals(null, sheet.error(R.id.cpfInput))
    }

    @Test
    fun aMonthlyCardDonationHidesTheMethodChoiceAndAsksForTheDay() {
        // A type offering both billet and card with recurrence set shows the recurrence choice
        // and, at first, the method choice.
        val sheet = show(type(billet = true, card = true, recurrence = true))
        sheet.requireViewById<EditText>(R.id.valueEditText).setText("5000")
        sheet.tap(R.id.continueButton)

        // When card is offered, the card button is the one selected on arrival, and the card list
        // is shown.
        waitUntil { sheet.requireViewById<Button>(R.id.creditCardButton).isSelected }
        assertEquals(View.VISIBLE, sheet.requireViewById<View>(R.id.creditCardContainer).visibility)
        assertEquals(View.VISIBLE, sheet.requireViewById<View>(R.id.recurrenceContainer).visibility)
        assertEquals(View.VISIBLE, sheet.requireViewById<View>(R.id.paymentMethodContainer).visibility)
        // The day picker stays hidden until a monthly donation is chosen.
        assertEquals(View.GONE, sheet.requireViewById<View>(R.id.recurrenceDayContainer).visibility)

        // Choosing monthly shows the day picker and hides the method choice, so only card remains
        // available.
        sheet.requireViewById<RadioButton>(R.id.monthlyRadioButton).performClick()
        waitUntil { sheet.requireViewById<View>(R.id.recurrenceDayContainer).visibility == View.VISIBLE }
        assertEquals(View.GONE, sheet.requireViewById<View>(R.id.paymentMethodContainer).visibility)

        // Going back to a one-time donation brings the method choice back but leaves card selected
        // rather than switching to billet.
        sheet.requireViewById<RadioButton>(R.id.uniqueRadioButton).performClick()
        waitUntil { sheet.requireViewById<View>(R.id.recurrenceDayContainer).visibility == View.GONE }
        assertEquals(View.VISIBLE, sheet.requireViewById<View>(R.id.paymentMethodContainer).visibility)
        assertFalse(sheet.requireViewById<Button>(R.id.billetButton).isSelected)
        assertTrue(sheet.requireViewById<Button>(R.id.creditCardButton).isSelected)
    }
}
