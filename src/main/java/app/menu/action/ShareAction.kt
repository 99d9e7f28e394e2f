/*
 * Shares an app invitation through ShareHelper, using string resources for the subject, title and
 * body. The body resource is formatted with a fixed package identifier.
 */
package app.menu.action

import android.content.Context

import br.com.velrerix.comevangmissaocristo.R

import presentation.helpers.ShareHelper

class ShareAction : MenuAction {
    override fun execute(context: Context, arguments: List<MenuArgument>, title: String?) {
        ShareHelper.share(
            context,
            context.getString(R.string.share_app_subject),
            context.getString(R.string.share_app_text, "com.example.app"),
            context.getString(R.string.share_app_title)
        )
    }
}
