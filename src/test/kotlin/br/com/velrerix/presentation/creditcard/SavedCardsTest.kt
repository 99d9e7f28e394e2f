/*
 * Robolectric tests of the cards kept on the device: the saved card list and the add-card form.
 * Before each test the seed user is signed in and the Paper book "credit_cards" is destroyed, so
 * every test starts with no cards. fill types the four fields and presses save. The form then
 * either finishes with RESULT_OK or sets an error on the failing field and stays open. Storage is
 * checked directly through CreditCardLocalDataSource.getCreditCards(1).
 */
package br.com.velrerix.presentation.creditcard

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import creditcard.CreditCardLocalDataSource
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The cards kept on the device (menu CREDIT_CARDS): the list, and a card added through its form. */
@RunWith(AppTestRunner::class)
class SavedCardsTest {
    @Before
    fun signIn() {
        signInSeedUser()
        // Cards stay on the device between tests.
        Paper.book("credit_cards").destroy()
    }

    /**
     * Each call ends with a click on save, so every call is one submit attempt; fields keep
     * whatever was typed last.
     */
    private fun fill(activity: Activity, number: String, holder: String, expiry: String, cvv: String) {
        activity.requireViewById<EditText>(R.id.credit_card_number).setText(number)
        activity.requireViewById<EditText>(R.id.credit_card_holder).setText(holder)
        activity.requireViewById<EditText>(R.id.credit_card_expiration).setText(expiry)
        activity.requireViewById<EditText>(R.id.credit_card_cvv).setText(cvv)
        activity.requireViewById<Button>(R.id.btn_save).performClick()
    }

    @Test
    fun aCardAddedThroughTheFormIsListedAndCanBeRemoved() {
        val list = Robolectric.buildActivity(ListCreditCardActivity::class.java).setup().get()
        // The empty state shows first, confirming the cleared book left no card behind.
        waitUntil { list.requireViewById<View>(R.id.txt_empty).visibility == View.VISIBLE }

        list.requireViewById<Button>(R.id.btn_add_card).performClick()
        // The add button starts the form for a result; the captured intent is used both to build
        // the form and to return its result.
        val started = shadowOf(list).nextStartedActivityForResult
        assertEquals(AddCreditCardActivity::class.java.name, started.intent.component!!.className)
        val form = Robolectric.buildActivity(AddCreditCardActivity::class.java, started.intent).setup()
        fill(form.get(), "4111 1111 1111 1111", "MARIA SOUZA", "12/39", "123")
        waitUntil { form.get().isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form.get()).resultCode)

        // Passes RESULT_OK and the form's result intent back to the list, which is then expected
        // to show the new card.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(form.get()).resultIntent)
        val rows = list.requireViewById<RecyclerView>(R.id.rv_cards)
        // Waits on both the adapter count and the laid-out child count, since rows can be attached
        // after the adapter already reports the item.
        waitUntil { rows.adapter!!.itemCount == 1 && rows.childCount == 1 }
        // The label combines brand, last four digits and the expiry, with the typed two-digit year
        // "39" shown as "2039".
        assertEquals("VISA •••• 1111 12/2039", rows.getChildAt(0).requireViewById<RadioButton>(R.id.credit_card_radio).text.toString())

        rows.getChildAt(0).requireViewById<View>(R.id.credit_card_remove).performClick()
        waitUntil { rows.adapter!!.itemCount == 0 }
        // Removing from the list also removes the card from local storage, not only from the
        // adapter.
        assertTrue(CreditCardLocalDataSource.getCreditCards(1).isEmpty())
    }

    @Test
    fun aCardNumberThatFailsItsCheckDigitIsNotKept() {
        val form = Robolectric.buildActivity(AddCreditCardActivity::class.java).setup().get()
        // The number differs from the accepted one only in its last digit. Only the number field
        // gets an error, and the form stays open.
        fill(form, "4111 1111 1111 1112", "MARIA SOUZA", "12/39", "123")
        assertNotNull(form.requireViewById<EditText>(R.id.credit_card_number).error)
        assertNull(form.requireViewById<EditText>(R.id.credit_card_holder).error)
        assertFalse(form.isFinishing)

        // With the number now accepted, the expiry "01/20" is the field that gets the error.
        fill(form, "4111 1111 1111 1111", "MARIA SOUZA", "01/20", "123")
        assertNotNull(form.requireViewById<EditText>(R.id.credit_card_expiration).error)
        assertFalse(form.isFinishing)
        // Neither rejected attempt stored a card.
        assertTrue(CreditCardLocalDataSource.getCreditCards(1).isEmpty())
    }
}
