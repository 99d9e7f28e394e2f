/*
 * Opens a given activity class from a menu item. When the action is marked as needing login and
 * the session has no user, it shows the login dialog instead. Otherwise it copies the title and
 * every menu argument into string extras on the launch intent.
 */
package app.menu.action

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import session.SessionManager

import presentation.helpers.DialogFactory

class ActivityAction<T : AppCompatActivity>(
    private val type: Class<T>,
    private val requiresLogin: Boolean = false
) : MenuAction {
    override fun execute(context: Context, arguments: List<MenuArgument>, title: String?) {
        // Screens that need a signed-in user show a login prompt instead.
        if (requiresLogin && SessionManager.getInstance().getUser() == null) {
            DialogFactory.createLoginRequiredDialog(context as Activity, DEFAULT_TYPE_CODE).show()
        } else {
            val bundle = Bundle().apply {
                putString("EXTRA_TITLE", title)
                // Arguments go in after the title, so an argument whose type is "EXTRA_TITLE"
                // replaces the title, and a repeated type keeps its last value.
                arguments.forEach { putString(it.type, it.value) }
            }

            val intent = Intent(context, type).apply { putExtras(bundle) }
            context.startActivity(intent)
        }
    }

    companion object {
        private const val DEFAULT_TYPE_CODE = 1000
    }
}
