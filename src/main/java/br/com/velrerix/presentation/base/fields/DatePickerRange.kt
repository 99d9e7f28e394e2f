package br.com.velrerix.presentation.base.fields

/** Which days a date field's picker lets the user choose, counted from today. */
enum class DatePickerRange {
    PAST,
    FUTURE,
    NONE,
}
