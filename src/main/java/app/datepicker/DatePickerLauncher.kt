/*
 * Shows a Material date picker limited to past days, with a fixed title resource, and passes the
 * confirmed UTC-millisecond selection straight to the given positive-button listener.
 */
package app.datepicker

import androidx.fragment.app.FragmentManager
import br.com.velrerix.comevangmissaocristo.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

class DatePickerLauncher(
    private val fragmentManager: FragmentManager,
    private val listener: MaterialPickerOnPositiveButtonClickListener<Long>
) {
    fun showDatePicker(initialDate: Long?) {
        val todayInMilis = MaterialDatePicker.todayInUtcMilliseconds()

        val datePickerBuilder = MaterialDatePicker.Builder.datePicker()
            .setTitleText(R.string.live_detail_accept_jesus_hint_dialog_birthday)
            .setTheme(R.style.ThemeMaterialCalendar)
            .setSelection(initialDate ?: todayInMilis)

        // Ending the calendar at today and validating backward from now keeps any future day from
        // being chosen.
        val constraints = CalendarConstraints.Builder()
            .setEnd(todayInMilis)
            .setValidator(DateValidatorPointBackward.now())
            .build()

        datePickerBuilder.setCalendarConstraints(constraints)

        val datePicker = datePickerBuilder.build()
        datePicker.addOnPositiveButtonClickListener(listener)
        // The tag is the picker's own toString, so each shown dialog gets a tag tied to that
        // instance.
        datePicker.show(fragmentManager, datePicker.toString())
    }
}
