/*
 * Key/value pair from a menu item; type becomes the extra or fragment argument key.
 */
package app.menu.action

class MenuArgument(
    val type: String,
    val value: String
)
