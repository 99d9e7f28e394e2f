package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The date this text writes in [pattern]; a text that does not read as one throws ParseException. */
fun String.toDate(pattern: String): Date = SimpleDateFormat(pattern, Locale.getDefault()).parse(this)!!
