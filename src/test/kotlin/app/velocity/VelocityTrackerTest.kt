package app.velocity

import app.geometry.Point
import org.junit.Assert.assertEquals
import org.junit.Test

class VelocityTrackerTest {

    private fun VelocityTracker.add(vararg samples: Pair<Long, Float>) =
        samples.forEach { (time, x) -> addPosition(time, Point(x, 2f * x)) }

    @Test
    fun estimatesVelocityFromTimedPoints() {
        val tracker = VelocityTracker()
        // 0.5 px/ms along x and 1 px/ms along y.
        tracker.add(0L to 0f, 10L to 5f, 20L to 10f, 30L to 15f)

        assertEquals(500f, tracker.velocity.x, 1f)
        assertEquals(1000f, tracker.velocity.y, 1f)
    }

    @Test
    fun keepsTheNewestTwentySamplesOnceTheRingWrapsAround() {
        val tracker = VelocityTracker()
        // 25 samples 1 ms apart: the first five are overwritten; 2 px/ms, then 3 px/ms.
        (0L..24L).forEach { t -> tracker.add(t to if (t < 5) 2f * t else 8f + 3f * (t - 4)) }

        assertEquals(3000f, tracker.velocity.x, 5f)
    }

    @Test
    fun fewerThanThreeSamplesOrResetGiveZero() {
        val tracker = VelocityTracker()
        tracker.add(0L to 0f, 10L to 50f)
        assertEquals(0f, tracker.velocity.x, 0f)

        tracker.add(20L to 100f)
        tracker.reset()
        assertEquals(0f, tracker.velocity.x, 0f)
    }

    @Test
    fun samplesBeforeAnIdleGapOrBeyondTheHorizonAreLeftOut() {
        val idle = VelocityTracker()
        // Fast, then 50 ms without samples, then 0.1 px/ms.
        idle.add(0L to 0f, 10L to 100f, 60L to 100f, 70L to 101f, 80L to 102f)
        assertEquals(100f, idle.velocity.x, 1f)

        val horizon = VelocityTracker()
        // Samples 30 ms apart; those over 100 ms older than the newest (at 0 and 30) are dropped.
        horizon.add(0L to 0f, 30L to 300f, 60L to 600f, 90L to 603f, 120L to 606f, 150L to 609f)
        assertEquals(100f, horizon.velocity.x, 1f)
    }

    @Test
    fun samplesAtOneInstantGiveZero() {
        val tracker = VelocityTracker()
        tracker.add(5L to 0f, 5L to 10f, 5L to 20f)

        assertEquals(0f, tracker.velocity.x, 0f)
    }
}
