package br.com.velrerix.presentation.paymentnew.model

/** A card payment made once, or every month. */
enum class Recurrence { UNIQUE, MONTHLY }

/** The day of the month a monthly card payment is charged. */
enum class RecurrenceDay(val value: Int) { FIRST(5), SECOND(10), THIRD(20), FOURTH(25) }
