package util

/** True for a text with something other than blanks in it. */
fun String?.isFilled(): Boolean = !isNullOrBlank()

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()
