package app.datepicker

/** Receives the day chosen in a [DatePickerController], as UTC milliseconds. */
interface DatePickerListener {
    fun onDateSelected(selection: Long)
}
