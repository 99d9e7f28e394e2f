/*
 * Shorthand checks for whether a menu item's action is CELLS or LIVES.
 */
package app.menu.action

import br.com.velrerix.domain.model.home.menu.MenuActionType

fun MenuItem.isCells() = action == MenuActionType.CELLS

fun MenuItem.isLives() = action == MenuActionType.LIVES
