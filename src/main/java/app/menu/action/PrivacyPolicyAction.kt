/*
 * Opens the configured privacy policy URL with ACTION_VIEW, falling back to a fixed URL when the
 * church config has none.
 */
package app.menu.action

import android.content.Context
import android.content.Intent
import android.net.Uri

import session.SessionManager

class PrivacyPolicyAction : MenuAction {
    override fun execute(context: Context, arguments: List<MenuArgument>, title: String?) {
        val url = SessionManager.getInstance().getChurchConfig().privacyPolicyUrl ?: "https://company.example/pp/"
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
