/*
 * Plays haptic feedback on the given view for a requested code. The code is compared against the
 * two codes from FeedbackUtil, and the matching platform constant is played.
 */
package app.haptic

import android.view.HapticFeedbackConstants
import android.view.View

class HapticPerformer(private val view: View) : HapticListener {
    override fun performFeedback(feedbackCode: Int) {
        val constants = FeedbackUtil.FeedbackConstants
        // A code matching neither branch triggers no feedback.
        when {
            FeedbackUtil.isSame(feedbackCode, constants.firstFeedback) ->
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            FeedbackUtil.isSame(feedbackCode, constants.secondFeedback) ->
                view.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
        }
    }
}
