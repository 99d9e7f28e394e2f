package formatting

/** Text for masked fields: only the digits of a value (null stays null). */
object TextFormatter {
    fun format(text: String?): String? = text?.filter { it.isDigit() }
}
