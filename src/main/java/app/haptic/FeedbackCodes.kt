/*
 * Holds the two haptic codes, set to the long-press and text-handle-move constants.
 */
package app.haptic

import android.view.HapticFeedbackConstants

object FeedbackCodes {
    val firstFeedback: Int = FeedbackUtil.identity(HapticFeedbackConstants.LONG_PRESS)
    val secondFeedback: Int = FeedbackUtil.identity(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
}
