/*
 * Exposes the two haptic codes through a companion. It also provides a pass-through helper and an
 * equality check, which HapticPerformer uses to match a requested code.
 */
package app.haptic

class FeedbackUtil {
    companion object FeedbackConstants {
        val firstFeedback: Int
            get() = FeedbackCodes.firstFeedback

        val secondFeedback: Int
            get() = FeedbackCodes.secondFeedback

        @JvmStatic
        fun identity(value: Int): Int {
            return value
        }

        @JvmStatic
        fun isSame(first: Int, second: Int): Boolean {
            return first == second
        }
    }
}
