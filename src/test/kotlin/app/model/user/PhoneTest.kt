package app.model.user

import org.junit.Assert.assertEquals
import org.junit.Test

class PhoneTest {

    @Test
    fun formatsByDigitCount() {
        assertEquals("(11)98765-4321", Phone("11987654321").format())
        assertEquals("(11)3456-7890", Phone("1134567890").format())
        assertEquals("055 (11)98765-4321", Phone("05511987654321").format())
        // Other lengths use the 11-digit mask and stop where the digits run out.
        assertEquals("(11)987", Phone("11987").format())
    }

    @Test
    fun prefixesBrazilsCodeUnlessOneIsGiven() {
        assertEquals("+5511987654321", Phone("11987654321").withCountryCode())
        assertEquals("+1555123", Phone("+1555123").withCountryCode())
    }
}
