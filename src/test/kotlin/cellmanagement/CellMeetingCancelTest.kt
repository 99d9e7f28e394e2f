package cellmanagement

import br.com.velrerix.common.model.Result
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import stubs.server.StandInServer

/** Cancelling a meeting with its reason through the app's repository wrapper, against the stand-in server. */
@RunWith(AppTestRunner::class)
class CellMeetingCancelTest {
    /**
     * Looked up from Koin's global context on each access, so Koin must already have been started,
     * here by the test runner, or the lookup throws.
     */
    private val wrapper: CellManagementRepositoryWrapper get() = GlobalContext.get().get()
    /**
     * A getter rather than a stored value, so each assertion reads the server's row as it is after
     * the call; the !! fails the test if the seed has no meeting 1.
     */
    private val meeting get() = StandInServer.shared().find("cell_meetings", 1)!!

    @Test
    fun aMeetingCancelledForAHolidayIsCancelledOnTheServer() {
        signInSeedUser()
        val result = runBlocking { wrapper.cancelMeeting(1, "holiday", null) }
        assertTrue((result as Result.Success).data.isCanceled)
        assertTrue(meeting["is_canceled"].asBoolean)
        assertEquals("holiday", meeting["cancel_reason"].asString)
    }

    @Test
    fun anotherReasonWithoutItsTextIsRefusedAndTheMeetingStays() {
        signInSeedUser()
        // The text here is a single space, so this case checks that whitespace-only text is
        // refused, not just an empty string.
        val result = runBlocking { wrapper.cancelMeeting(1, "other", " ") }
        assertTrue(result is Result.Error)
        assertFalse(meeting["is_canceled"].asBoolean)
    }
}
