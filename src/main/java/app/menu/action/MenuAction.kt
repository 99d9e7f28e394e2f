/*
 * Contract for menu handlers: given a context, arguments and an optional title.
 */
package app.menu.action

import android.content.Context

interface MenuAction {
    fun execute(context: Context, arguments: List<MenuArgument>, title: String?)
}
