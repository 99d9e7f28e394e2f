package random

import kotlin.random.Random

/**
 * A Random that draws from a java.util.Random kept per thread.
 */
class FallbackRandom : Random() {
    private val source = ThreadLocal.withInitial { java.util.Random() }

    // The upper bitCount bits of a random int; zero bits give 0.
    override fun nextBits(bitCount: Int): Int =
        source.get().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
