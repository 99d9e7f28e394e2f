/*
 * Opens the church config's bonus URL in whatever app handles ACTION_VIEW for it.
 */
package app.menu.action

import android.content.Context
import android.content.Intent
import android.net.Uri

import session.SessionManager

class BonusUrlAction : MenuAction {
    override fun execute(context: Context, arguments: List<MenuArgument>, title: String?) {
        // requireNotNull throws IllegalArgumentException when no bonus URL is configured, before
        // any intent is started.
        val launchAppIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(requireNotNull(SessionManager.getInstance().getChurchConfig().bonusUrl))
        )

        context.startActivity(launchAppIntent)
    }
}
