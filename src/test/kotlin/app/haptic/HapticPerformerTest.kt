/*
 * Checks that HapticPerformer turns the two feedback codes into platform haptics on its view, read
 * back through Robolectric's shadow of that view.
 */
package app.haptic

import android.view.HapticFeedbackConstants
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HapticPerformerTest {

    private val view = View(RuntimeEnvironment.getApplication())
    private val listener: HapticListener = HapticPerformer(view)

    @Test
    fun feedbackCodesReachTheViewAsPlatformHaptics() {
        listener.performFeedback(FeedbackCodes.firstFeedback)
        assertEquals(HapticFeedbackConstants.LONG_PRESS, shadowOf(view).lastHapticFeedbackPerformed())

        // Each call replaces the shadow's last recorded constant, so this checks only the second
        // mapping.
        listener.performFeedback(FeedbackUtil.secondFeedback)
        assertEquals(HapticFeedbackConstants.TEXT_HANDLE_MOVE, shadowOf(view).lastHapticFeedbackPerformed())
    }

    @Test
    fun otherCodesDoNothing() {
        listener.performFeedback(HapticFeedbackConstants.KEYBOARD_TAP)

        // -1 means the shadow recorded no haptic at all, so KEYBOARD_TAP was ignored.
        assertEquals(-1, shadowOf(view).lastHapticFeedbackPerformed())
    }
}
