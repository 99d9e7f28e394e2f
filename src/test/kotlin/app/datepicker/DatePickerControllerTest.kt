/*
 * Opens date pickers in a Robolectric activity and checks what they return and which days they
 * allow. open builds a host activity, runs the show lambda, idles the main looper so the dialog
 * fragment is added, and expects exactly one fragment. choosable reads the picker's
 * CalendarConstraints from its arguments and asks the validator about yesterday, today and
 * tomorrow.
 */
package app.datepicker

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.compose.widgets.date_picker.showDatePicker
import br.com.velrerix.presentation.base.fields.DatePickerRange
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DatePickerControllerTest {

    /** A screen in a Material theme, as the pickers need. */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    private val today = MaterialDatePicker.todayInUtcMilliseconds()
    /**
     * One day is 86,400,000 ms. The picker's today is a UTC midnight, so adding or subtracting it
     * lands on the neighbouring days.
     */
    private val day = 24 * 60 * 60 * 1000L

    private fun open(show: (Host) -> Unit): MaterialDatePicker<*> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        show(host)
        // Without idling, the fragment transaction is still pending and single() finds no
        // fragment.
        ShadowLooper.idleMainLooper()
        return host.supportFragmentManager.fragments.single() as MaterialDatePicker<*>
    }

    /** Which of yesterday, today and tomorrow the picker lets the user choose. */
    private fun MaterialDatePicker<*>.choosable(): List<Boolean> {
        val constraints = requireArguments().getParcelable<CalendarConstraints>("CALENDAR_CONSTRAINTS_KEY")!!
        return listOf(today - day, today, today + day).map { constraints.dateValidator.isValid(it) }
    }

    @Test
    fun confirmingHandsTheOpenedDayToTheListener() {
        val chosen = mutableListOf<Long>()
        val listener = object : DatePickerListener {
            override fun onDateSelected(selection: Long) {
                chosen += selection
            }
        }
        // show(null) opens on today, so confirming without moving hands back today's value.
        val picker = open { DatePickerController(it.supportFragmentManager, listener, DatePickerRange.NONE, R.string.label_confirm).show(null) }

        picker.requireDialog().findViewById<Button>(com.google.android.material.R.id.confirm_button)!!.performClick()

        assertEquals(listOf(today), chosen)
    }

    @Test
    fun rangesAllowOnlyTheirSideOfToday() {
        fun controller(range: DatePickerRange) = open {
            DatePickerController(it.supportFragmentManager, object : DatePickerListener {
                override fun onDateSelected(selection: Long) = Unit
            }, range, R.string.label_confirm).show(today)
        }.choosable()

        // PAST keeps today, and FUTURE keeps it too; only the other side of today is blocked.
        assertEquals(listOf(true, true, false), controller(DatePickerRange.PAST))
        assertEquals(listOf(false, true, true), controller(DatePickerRange.FUTURE))
        assertEquals(listOf(true, true, true), controller(DatePickerRange.NONE))
        // The Compose kit's picker offers only today and later.
        assertEquals(listOf(false, true, true), open { showDatePicker(it) {} }.choosable())
    }
}
