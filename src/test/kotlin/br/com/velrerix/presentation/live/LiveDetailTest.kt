/*
 * Runs the live detail screen under Robolectric, opened the way a member reaches it: the live home
 * is built, its channel list laid out, a channel tapped, and the intent this starts is used to
 * build LiveDetailActivity. Each test then clicks through the detail's tabs by view id and waits
 * for the UI or the server collections to show the outcome. Those outcomes are reaction counts
 * sent on leaving, the accept-Jesus form, prayer requests and donations through the payment sheet.
 * Sent data is read back as JSON objects from StandInServer.shared() collections, and some tests
 * edit those collections first to force a failure.
 */
package br.com.velrerix.presentation.live

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.live.detail.LiveDetailActivity
import br.com.velrerix.presentation.live.detail.acceptjesus.LiveDetailAcceptJesusFragment
import br.com.velrerix.presentation.live.detail.donation.LiveDetailDonationFragment
import br.com.velrerix.presentation.live.home.LiveHomeActivity
import br.com.velrerix.presentation.paymentnew.fragments.PaymentFragment
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import com.google.android.material.datepicker.MaterialDatePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer
import java.time.LocalDate
import java.time.ZoneOffset
import com.google.android.material.R as MaterialR

/** A live opened from the live home, its reactions and its tabs, against the stand-in server. */
@RunWith(AppTestRunner::class)
class LiveDetailTest {
    /**
     * One shared server instance, so collections changed here are the same ones the app's calls
     * read and write.
     */
    private val server = StandInServer.shared()

    /** The live the member taps on the live home: the first is the seed's YouTube channel, on the air. */
    private fun openLive(position: Int = 0): ActivityController<LiveDetailActivity> {
        // setup() moves the activity through create, start and resume, so the list is bound before
        // the wait below.
        val home = Robolectric.buildActivity(LiveHomeActivity::class.java).setup().get()
        val channels = home.requireViewById<RecyclerView>(R.id.live_home_channels)
        // Clicking by position needs the two seed channels bound first.
        waitUntil { channels.adapter!!.itemCount == 2 }
        // Measuring and laying out at a fixed 1080 by 2000 px makes the list create its rows, so
        // getChildAt(position) returns a view to click.
        channels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        channels.layout(0, 0, 1080, 2000)
        channels.getChildAt(position).performClick()
        // The click only records the started intent on the home's shadow, so the detail activity
        // is built from nextStartedActivity, which carries the tapped channel.
        return Robolectric.buildActivity(LiveDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup()
    }

    /**
     * Clicks the view with the given id, then calls waitUntil with a condition that is already
     * true; the expression returns performClick's Boolean.
     */
    private fun LiveDetailActivity.tap(id: Int) = requireViewById<View>(id).performClick().also { waitUntil { true } }

    /** The signed-in member's data ticked on the accept-Jesus form, once the form holds it. */
    private fun LiveDetailActivity.useMyData() {
        requireViewById<CheckBox>(R.id.live_detail_accept_jesus_use_my_data).performClick()
        val name = requireViewById<EditText>(R.id.live_detail_accept_jesus_name)
        // Both the name and the date must be filled from the member's profile before the form can
        // be used, hence the wait on both.
        waitUntil { name.text.toString() == "Maria Souza" && requireViewById<EditText>(R.id.live_detail_accept_jesus_date).text.isNotEmpty() }
    }

    @Test
    fun aLiveOpensOnItsHomeAndSendsTheReactionsTappedWhenLeft() {
        val controller = openLive()
        val live = controller.get()
        assertEquals("Culto ao vivo", live.requireViewById<TextView>(R.id.live_detail_home_title).text.toString())
        assertEquals("Culto de domingo", live.requireViewById<TextView>(R.id.live_detail_home_transmission).text.toString())
        val amen = live.requireViewById<Button>(R.id.live_detail_home_reaction_amen)
        // The count and the on-air badge show only after loading, hence the wait; the stored amen
        // count starts at 12.
        waitUntil { amen.text == "Amém (12)" && live.requireViewById<View>(R.id.live_detail_home_badge).visibility == View.VISIBLE }

        // Two taps raise the label straight from 12 to 14, before anything reaches the server.
        amen.performClick()
        amen.performClick()
        assertEquals("Amém (14)", amen.text.toString())
        // Leaving the activity is what sends the tapped reactions, so the server's amen count
        // reaches 14 only after pause and stop.
        controller.pause().stop()
        // first throws if no amen row exists; asInt reads the stored count, 12 plus two taps
        // giving 14.
        waitUntil { server.collection("live_reactions").first { it["type"].asString == "amen" }["count"].asInt == 14 }
    }

    @Test
    fun anOffAirChannelShowsNoLiveBadgeWhileAnotherIsLive() {
        // Position 1 is the second seed channel, which has no transmission on the air.
        val live = openLive(1).get()
        assertEquals("TV Missão Cristo", live.requireViewById<TextView>(R.id.live_detail_home_title).text.toString())
        // The server answers within a second.
        val answered = System.currentTimeMillis() + 1000
        // The wait is on time, not on the badge: a badge already GONE before the answer would pass
        // a visibility wait at once, so the check runs only after the second has passed.
        waitUntil { System.currentTimeMillis() > answered }
        assertEquals(View.GONE, live.requireViewById<View>(R.id.live_detail_home_badge).visibility)
    }

    @Test
    fun acceptJesusSendsTheMembersDataWithTheTransmission() {
        // Signing in before opening the live lets the use-my-data box fill the form from this
        // user's profile.
        signInSeedUser()
        val live = openLive().get()
        live.tap(R.id.live_detail_home_accept_jesus)
        // Ticking the box fills the name and date from the signed-in member.
        live.requireViewById<CheckBox>(R.id.live_detail_accept_jesus_use_my_data).performClick()
        val name = live.requireViewById<EditText>(R.id.live_detail_accept_jesus_name)
        val date = live.requireViewById<EditText>(R.id.live_detail_accept_jesus_date)
        waitUntil { name.text.toString() == "Maria Souza" && date.text.isNotEmpty() }
        // The birthday tapped opens the calendar on the member's date; the 13th is picked instead.
        date.performClick()
        // The date picker is shown in the form fragment's child manager, so the fragment is looked
        // up to reach it.
        val form = live.supportFragmentManager.fragments.filterIsInstance<LiveDetailAcceptJesusFragment>().single()
        // The picker's month grid fills with day cells after the dialog appears, so the wait
        // avoids reading an empty grid.
        waitUntil { form.childFragmentManager.fragments.any { it is MaterialDatePicker<*> && it.dialog?.findViewById<GridView>(MaterialR.id.month_grid)?.childCount ?: 0 > 0 } }
        val picker = form.childFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().single().requireDialog()
        val days = picker.requireViewById<GridView>(MaterialR.id.month_grid)
        // Each grid item is compared with a day's epoch millis at UTC midnight, so the matching
        // adapter position is the cell for that day.
        val day = (0 until days.count).first { days.adapter.getItem(it) == LocalDate.of(1988, 4, 13).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() }
        // getChildAt takes a visible-child index, so the adapter position is shifted by
        // firstVisiblePosition; position 20 with 14 first visible is child 6.
        days.performItemClick(days.getChildAt(day - days.firstVisiblePosition), day, 0)
        picker.requireViewById<View>(MaterialR.id.confirm_button).performClick()
        // Confirming dismisses the picker, and the wait makes sure it is gone before the form is
        // sent.
        waitUntil { form.childFragmentManager.fragments.none { it is MaterialDatePicker<*> } }
        live.requireViewById<CheckBox>(R.id.live_detail_accept_jesus_allow_contact).performClick()
        live.tap(R.id.live_detail_accept_jesus_send)

        val message = live.requireViewById<TextView>(R.id.live_detail_accept_jesus_feedback_message)
        // Success is recognised by the feedback text matching the success string resource.
        waitUntil { message.text.toString() == live.getString(R.string.live_detail_accept_jesus_msg_success) }
        // single() also fails if the form was sent more or fewer than one time.
        val sent = server.collection("accept_jesus").single()
        assertEquals("Maria Souza", sent["full_name"].asString)
        assertEquals("1988-04-13", sent["birthday"].asString)
        assertEquals("+5511987654321", sent["cellphone"].asString)
        // The transmission is sent as its resource URI, built from id 4 of the channel tapped.
        assertEquals("/api/v1/transmission/4/", sent["transmission"].asString)
        assertTrue(sent["wants_to_be_baptized"].asBoolean)

        // The feedback's secondary action returns to the live's home tab.
        live.tap(R.id.live_detail_accept_jesus_feedback_secondary_action)
        assertTrue(live.requireViewById<View>(R.id.live_detail_home_title).isShown)
    }

    @Test
    fun acceptJesusSentAfterTheLiveIsRecreatedStillNamesTheTransmission() {
        signInSeedUser()
        val controller = openLive()
        controller.get().tap(R.id.live_detail_home_accept_jesus)
        // recreate() rebuilds the activity with the form open; the send afterwards must still name
        // transmission 4.
        val live = controller.recreate().get()
        live.useMyData()
        live.tap(R.id.live_detail_accept_jesus_send)

        val message = live.requireViewById<TextView>(R.id.live_detail_accept_jesus_feedback_message)
        waitUntil { message.text.toString() == live.getString(R.string.live_detail_accept_jesus_msg_success) }
        assertEquals("/api/v1/transmission/4/", server.collection("accept_jesus").single()["transmission"].asString)
    }

    @Test
    fun backOnAFailedAcceptJesusSendShowsTheFormAgain() {
        signInSeedUser()
        val live = openLive().get()
        live.tap(R.id.live_detail_home_accept_jesus)
        live.useMyData()
        // The server no longer knows the transmission, so it turns the send down.
        server.collection("transmissions").removeIf { it["id"].asLong == 4L }
        live.tap(R.id.live_detail_accept_jesus_send)
        val message = live.requireViewById<TextView>(R.id.live_detail_accept_jesus_feedback_message)
        // Both conditions are needed because the same message view carries either the success or
        // the error text.
        waitUntil { message.isShown && message.text.toString() == live.getString(R.string.live_detail_accept_jesus_msg_error) }

        // The first back returns from the error feedback to the filled form, not to the live's
        // home.
        live.onBackPressed()
        waitUntil { live.requireViewById<View>(R.id.live_detail_accept_jesus_scroll_view).isShown }
        assertTrue(!live.requireViewById<View>(R.id.live_detail_home_title).isShown)
        // A second back leaves the form for the live's home.
        live.onBackPressed()
        waitUntil { live.requireViewById<View>(R.id.live_detail_home_title).isShown }
    }

    @Test
    fun acceptJesusWithoutAFullNameIsNotSent() {
        // No sign-in here, so the form starts empty and only the email is filled.
        val live = openLive().get()
        live.tap(R.id.live_detail_home_accept_jesus)
        live.requireViewById<EditText>(R.id.live_detail_accept_jesus_email).setText("ana@example.com")
        live.tap(R.id.live_detail_accept_jesus_send)

        val name = live.requireViewById<EditText>(R.id.live_detail_accept_jesus_name)
        // The mandatory-field message goes on the name only; the email gets no error and nothing
        // reaches the server.
        waitUntil { name.error != null }
        assertEquals(live.getString(R.string.live_detail_accept_jesus_msg_mandatory_field), name.error.toString())
        assertNull(live.requireViewById<EditText>(R.id.live_detail_accept_jesus_email).error)
        assertTrue(server.collection("accept_jesus").isEmpty())
    }

    @Test
    fun acceptJesusTakesABrazilianCellphoneAsTyped() {
        val live = openLive().get()
        live.tap(R.id.live_detail_home_accept_jesus)
        // Eleven digits, area code first, with no country code or mask.
        live.requireViewById<EditText>(R.id.live_detail_accept_jesus_cellphone).setText("11987654321")
        // A valid number lets the visitor allow contact.
        assertTrue(live.requireViewById<CheckBox>(R.id.live_detail_accept_jesus_allow_contact).isEnabled)
    }

    @Test
    fun askForPrayerSendsTheRequestInTheMembersName() {
        signInSeedUser()
        val live = openLive().get()
        live.tap(R.id.live_detail_home_ask_for_prayer)
        // The category field is typed into directly, setting its text without using a dropdown.
        live.requireViewById<EditText>(R.id.auto_complete_category).setText("Saúde")
        live.requireViewById<EditText>(R.id.live_detail_ask_for_prayer_description).setText("Pela recuperação da minha mãe")
        live.tap(R.id.send_button)

        val feedback = live.requireViewById<TextView>(R.id.live_detail_ask_for_prayer_feedback)
        waitUntil { feedback.isShown && feedback.text.toString() == live.getString(R.string.live_detail_ask_for_prayer_msg_success) }
        val sent = server.collection("prayer_requests").single()
        assertEquals("Pela recuperação da minha mãe", sent["prayer"].asString)
        // The name is taken from the signed-in member, since no name field is filled on this form.
        assertEquals("Maria Souza", sent["name"].asString)

        // Closing the feedback returns to the live's home tab.
        live.tap(R.id.live_detail_ask_for_prayer_close)
        waitUntil { live.requireViewById<View>(R.id.live_detail_home_title).isShown }
    }

    @Test
    fun aDonationTypeChosenInTheLiveGoesThroughThePaymentSheetToTheServer() {
        signInSeedUser()
        val live = openLive().get()
        live.tap(R.id.live_detail_home_donation)
        val types = live.requireViewById<RecyclerView>(R.id.live_detail_donation_list)
        // Three donation types come from the seed, and at least one row must be bound before
        // getChildAt(0) is read.
        waitUntil { types.adapter!!.itemCount == 3 && types.childCount > 0 }
        val first = types.getChildAt(0).requireViewById<Button>(R.id.button)
        assertEquals("Dízimo", first.text.toString())
        first.performClick()

        val donation = live.supportFragmentManager.fragments.filterIsInstance<LiveDetailDonationFragment>().single()
        // The payment sheet is a child fragment of the donation tab and is ready to read once its
        // view exists.
        waitUntil { donation.childFragmentManager.fragments.any { it is PaymentFragment && it.view != null } }
        val sheet = donation.childFragmentManager.fragments.filterIsInstance<PaymentFragment>().single().requireView()
        // The sheet opens on its amount page for the chosen type.
        val amount = sheet.requireViewById<EditText>(R.id.amount_input)
        // Flipper child 1 is the amount page for the type already chosen, as the title check
        // confirms; child 2 is reached after confirming the value.
        waitUntil { sheet.requireViewById<ViewFlipper>(R.id.steps_flipper).displayedChild == 1 && amount.isShown }
        assertEquals("Dízimo", sheet.requireViewById<TextView>(R.id.donation_type_title).text.toString())
        amount.setText("20")
        sheet.requireViewById<Button>(R.id.confirm_value_button).performClick()
        waitUntil { sheet.requireViewById<ViewFlipper>(R.id.steps_flipper).displayedChild == 2 }
        sheet.requireViewById<View>(R.id.method_pix).performClick()
        // The wait requires the document input to be filled from the signed-in member before
        // paying.
        waitUntil { sheet.requireViewById<EditText>(R.id.pix_cpf_input).text.toString() == "52998224725" }
        sheet.requireViewById<Button>(R.id.pay_button).performClick()

        // Sent once, with its result shown and the sheet closed.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.contains("PIX") == true }
        // single() confirms one donation record was stored.
        val sent = server.collection("donations").single()
        assertEquals("pix", sent["method"].asString)
        assertEquals("Dízimo", sent["donation_type_name"].asString)
        // The amount sits inside a nested value object; the 20 typed is stored as 20.0 and
        // compared with zero tolerance.
        assertEquals(20.0, sent["value"].asJsonObject["amount"].asDouble, 0.0)
        // After paying, the sheet is no longer among the donation tab's child fragments.
        assertTrue(donation.childFragmentManager.fragments.none { it is PaymentFragment })
    }
}
