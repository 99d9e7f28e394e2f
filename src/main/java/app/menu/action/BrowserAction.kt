/*
 * Opens the value of the first argument of type "url" through BrowserLauncher, passing the menu
 * title along.
 */
package app.menu.action

import android.app.Activity
import android.content.Context

import presentation.helpers.BrowserLauncher

class BrowserAction : MenuAction {
    override fun execute(context: Context, arguments: List<MenuArgument>, title: String?) {
        val url = arguments.find { it.type == "url" }?.value
        // With no such argument, require throws IllegalArgumentException and nothing is opened.
        require(url != null)
        BrowserLauncher.open(context as Activity, url, title)
    }
}
