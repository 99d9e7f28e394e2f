package br.com.velrerix.domain.model.home.menu

import app.menu.action.MenuItem

/** One menu of the app, shown as a grid or a list. */
data class Menu(
    val type: Type,
    val items: List<MenuItem>,
) {
    enum class Type { GRID, LIST }
}
