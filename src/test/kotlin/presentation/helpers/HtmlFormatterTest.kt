/*
 * Checks that convertNewlinesToBr turns each newline into <br/> and returns an empty string for
 * text that is only whitespace or null.
 */
package presentation.helpers

import org.junit.Assert.assertEquals
import org.junit.Test

class HtmlFormatterTest {

    @Test
    fun newlinesBecomeLineBreaksAndBlankTextBecomesEmpty() {
        assertEquals("Culto<br/>Domingo<br/>19h", HtmlFormatter.convertNewlinesToBr("Culto\nDomingo\n19h"))
        assertEquals("", HtmlFormatter.convertNewlinesToBr("  \n"))
        assertEquals("", HtmlFormatter.convertNewlinesToBr(null))
    }
}
