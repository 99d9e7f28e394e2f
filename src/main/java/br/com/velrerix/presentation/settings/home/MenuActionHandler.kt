/*
 * Maps a settings item's action key to a MenuAction and runs it with the item's arguments. A key
 * missing from the map makes execute throw, and SettingsFragment catches that.
 */
package br.com.velrerix.presentation.settings.home

import android.content.Context
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.settings.SettingsMenuItem
import br.com.velrerix.presentation.settings.change_email.ChangeEmailFragment
import app.menu.action.FragmentAction
import app.menu.action.MenuAction
import app.menu.action.PrivacyPolicyAction

/**
 * Class that given a [SettingsMenuItem] can execute the function from it.
 */
class MenuActionHandler {
    /**
     * Keys must equal SettingsMenuItem.action exactly. The change_email fragment is created once,
     * when the handler is built, and that one instance is kept for every later execute.
     */
    val actions = hashMapOf<String, MenuAction>(
        "change_email" to FragmentAction(ChangeEmailFragment.newInstance(), R.id.settings_fragment),
        "privacy_policy" to PrivacyPolicyAction()
    )

    @Throws(IllegalArgumentException::class)
    fun execute(menuItem: SettingsMenuItem, context: Context) {
        // An unknown key throws instead of being skipped silently.
        val action = actions[menuItem.action]
            ?: throw IllegalArgumentException("MenuAction [${menuItem.action}] not implemented yet.")

        action.execute(context, listOf(), menuItem.arguments)
    }
}
