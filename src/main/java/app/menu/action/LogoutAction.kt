/*
 * Asks the user to confirm logging out. The positive button dismisses the dialog, logs out through
 * the app's SessionHelper and relaunches SplashActivity, while the negative button only dismisses.
 */
package app.menu.action

import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import br.com.velrerix.VelreRixApp
import br.com.velrerix.activities.SplashActivity
import br.com.velrerix.comevangmissaocristo.R

import presentation.helpers.DialogFactory

class LogoutAction : MenuAction {
    override fun execute(context: Context, arguments: List<MenuArgument>, title: String?) {
        DialogFactory.createConfirmDialog(
            context,
            context.getString(R.string.profile_home_logout_title),
            context.getString(R.string.profile_home_logout_message),
            { dialog, _ -> sair(context, dialog) },
            context.getString(R.string.profile_home_logout_positive_button_text),
            { dialog, _ -> dialog?.dismiss() },
            context.getString(R.string.profile_home_logout_negative_button_text)
        ).show()
    }

    // Ends the session and restarts the app from the splash screen.
    private fun sair(context: Context, dialog: DialogInterface?) {
        dialog?.dismiss()
        VelreRixApp.SessionHelper.logout()
        val component = Intent(context, SplashActivity::class.java).component
        // makeRestartActivityTask builds an intent with the NEW_TASK and CLEAR_TASK flags, so the
        // existing back stack is dropped. Logout runs first, so the relaunched task starts only
        // after the session has been cleared.
        val restartIntent = Intent.makeRestartActivityTask(component)
        context.startActivity(restartIntent)
    }
}
