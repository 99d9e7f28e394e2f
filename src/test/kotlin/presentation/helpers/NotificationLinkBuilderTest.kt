/*
 * Builds deep links from OSNotification data, title and body. The "section" value becomes the path
 * after the fixed prefix, and the other data keys, title and content become query parameters. When
 * data is missing, or section is not text, the home section is used.
 */
package presentation.helpers

import com.onesignal.OSNotification
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationLinkBuilderTest {

    @Test
    fun sectionBecomesThePathAndTheRestTheQuery() {
        val data = JSONObject().put("section", "events").put("id", 7)
        val link = NotificationLinkBuilder().buildDeepLink(OSNotification(data, "Culto", "Hoje"))

        val (path, query) = link.split("?")
        assertEquals("app://com.example.app.events", path)
        // The query is compared as a set, so the test does not depend on the order of the
        // parameters.
        assertEquals(setOf("id=7", "title=Culto", "content=Hoje"), query.split("&").toSet())
    }

    @Test
    fun withoutDataTheLinkIsTheHomeSectionAlone() {
        val link = NotificationLinkBuilder().buildDeepLink(OSNotification(null, "Culto", "Hoje"))

        assertEquals("app://com.example.app.home", link)
    }

    @Test
    fun aSectionThatIsNotTextFallsBackToHome() {
        val link = NotificationLinkBuilder().buildDeepLink(OSNotification(JSONObject().put("section", 3), "T", "B"))

        assertTrue(link, link.startsWith("app://com.example.app.home?"))
    }
}
