/*
 * Shows a Material date picker whose selectable days follow a DatePickerRange, and forwards the
 * confirmed selection to a DatePickerListener. show builds the picker, applies the constraints
 * from buildConstraints and attaches the listener before displaying it. Each call creates and
 * shows a new dialog.
 */
package app.datepicker

import androidx.fragment.app.FragmentManager
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.fields.DatePickerRange
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker

class DatePickerController(
    private val fragmentManager: FragmentManager,
    private val listener: DatePickerListener,
    private val range: DatePickerRange,
    private val titleRes: Int
) {
    /**
     * PAST caps the calendar at today and allows only days up to now; FUTURE opens at today and
     * allows only days from now; any other range leaves every day selectable.
     */
    private fun buildConstraints(): CalendarConstraints.Builder {
        val todayInMilis = MaterialDatePicker.todayInUtcMilliseconds()
        return CalendarConstraints.Builder().apply {
            when (range) {
                DatePickerRange.PAST -> {
                    setEnd(todayInMilis)
                    setValidator(DateValidatorPointBackward.now())
                }
                DatePickerRange.FUTURE -> {
                    setStart(todayInMilis)
                    setValidator(DateValidatorPointForward.now())
                }
                else -> {
                    // No constraints
                }
            }
        }
    }

    fun show(initialDate: Long?) {
        val todayInMilis = MaterialDatePicker.todayInUtcMilliseconds()

        // Without an initial date the picker opens on today, in UTC milliseconds.
        val datePickerBuilder = MaterialDatePicker.Builder.datePicker()
            .setTitleText(titleRes)
            .setTheme(R.style.ThemeMaterialCalendar)
            .setSelection(initialDate ?: todayInMilis)

        datePickerBuilder.setCalendarConstraints(buildConstraints().build())

        val datePicker = datePickerBuilder.build()
        datePicker.addOnPositiveButtonClickListener { listener.onDateSelected(it) }
        datePicker.show(fragmentManager, datePicker.toString())
    }
}
