/*
 * Checks that VersionedRandom.createRandom, under RobolectricTestRunner, returns a FallbackRandom
 * whose nextInt(10) stays within 0 until 10.
 */
package app.random.compat

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import random.FallbackRandom

@RunWith(RobolectricTestRunner::class)
class VersionedRandomTest {

    @Test
    fun sdk34AndUpGetsTheFallbackRandom() {
        val random = VersionedRandom().createRandom()

        assertTrue(random is FallbackRandom)
        assertTrue(random.nextInt(10) in 0 until 10)
    }
}
