package app.haptic

/**
 * Receives a feedback code (see FeedbackCodes) to play as a haptic.
 */
interface HapticListener {
    fun performFeedback(feedbackCode: Int)
}
