/*
 * Recognises the blocked-user error and builds the dialogs that go with it. isBlockedError accepts
 * status 423 either as a PaymentErrorThrowable code or as a Retrofit HttpException code. The
 * blocked dialog's three buttons call the constructor callbacks. The other dialogs only show a
 * message with an OK button. Each create call builds a new dialog, and each short-named method
 * returns the same kind of dialog as its create counterpart.
 */
package br.com.velrerix.presentation.user.widgets.unlock

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.paymentnew.PaymentErrorThrowable
import dialogs.BlockedUserDialog
import retrofit2.HttpException

/**
 * What a screen shows when the server refuses a payment because the user is blocked (HTTP 423):
 * sign in again, sign up, or unlock ([onUnlock] with the token of the check), and the dialogs of
 * that unlock.
 */
class BlockedUserComponent(
    private val context: Context,
    private val activity: Activity,
    private val onLogin: (String?) -> Unit,
    private val onSignup: (String?) -> Unit,
    private val onUnlock: (String) -> Unit,
) {
    /**
     * A null or any other Throwable makes both safe casts null, so the result is false.
     */
    fun isBlockedError(error: Throwable?): Boolean =
        (error as? PaymentErrorThrowable)?.code == BLOCKED || (error as? HttpException)?.code() == BLOCKED

    fun isBlockingError(error: Throwable?) = isBlockedError(error)

    /**
     * onUnlock receives the group id as text, or "" when groupId is null. A null groupName leaves
     * the message's argument empty. Login and signup are always called with null.
     */
    fun createBlockedDialog(groupId: Long?, groupName: String?) = BlockedUserDialog(
        AlertDialog.Builder(activity)
            .setTitle(R.string.blocked_user_title)
            .setMessage(context.getString(R.string.blocked_user_msg, groupName.orEmpty()))
            .setPositiveButton(R.string.blocked_user_unlock) { _, _ -> onUnlock(groupId?.toString().orEmpty()) }
            .setNeutralButton(R.string.blocked_user_login) { _, _ -> onLogin(null) }
            .setNegativeButton(R.string.blocked_user_signup) { _, _ -> onSignup(null) }
            .create()
    )

    fun createProcessingDialog() = message(R.string.blocked_user_unlocking)

    fun processingDialog() = createProcessingDialog()

    fun createProcessedDialog() = message(R.string.blocked_user_unlocked)

    fun successDialog() = createProcessedDialog()

    fun createErrorDialog() = message(R.string.blocked_user_unlock_error)

    fun errorDialog() = createErrorDialog()

    /**
     * OK has no listener, so it only dismisses the dialog.
     */
    private fun message(text: Int) = BlockedUserDialog(
        AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).create()
    )

    private companion object {
        // The HTTP status 423 that both error types are compared against.
        const val BLOCKED = 423
    }
}
