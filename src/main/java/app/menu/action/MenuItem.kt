/*
 * One menu entry: its action type selects the registry handler, and args, when present, are passed
 * to that handler.
 */
package app.menu.action

import androidx.annotation.DrawableRes

import br.com.velrerix.domain.model.home.menu.MenuActionType

data class MenuItem(
    val action: MenuActionType,
    val title: String,
    @DrawableRes val image: Int,
    val alternativeArrowIcon: String?,
    val args: List<MenuArgument>?
)
