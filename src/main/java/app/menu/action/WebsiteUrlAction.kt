/*
 * Opens the church config's website URL with ACTION_VIEW; the registry uses it for the
 * subscriptions menu entry.
 */
package app.menu.action

import android.content.Context
import android.content.Intent
import android.net.Uri

import session.SessionManager

class WebsiteUrlAction : MenuAction {
    override fun execute(context: Context, arguments: List<MenuArgument>, title: String?) {
        // requireNotNull throws IllegalArgumentException when no website URL is configured, so no
        // activity is started.
        val launchAppIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(requireNotNull(SessionManager.getInstance().getChurchConfig().websiteUrl))
        )

        context.startActivity(launchAppIntent)
    }
}
